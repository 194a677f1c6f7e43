package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import garnevex.de.sweltweit.R;

/**
 * Page dots under a pager, the current page highlighted. The number of dots is the page count of
 * the nearest viewPager around this view, since callers pass only the current page.
 */
public class PaginationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage;

    public PaginationView(Context context) {
        super(context);
    }

    public PaginationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap content gives a 20 dp high row of dots.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DisplayHelper.dpToPx(20, getContext()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = pageCount();
        float radius = DisplayHelper.dpToPx(3, getContext());
        float spacing = radius * 4;
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float centerY = getHeight() / 2f;

        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == currentPage ? R.color.primaryTintColor : R.color.light_gray));
            canvas.drawCircle(startX + i * spacing, centerY, radius, paint);
        }
    }

    private int pageCount() {
        // Searches outwards from the parent, so the pager may sit anywhere in the same row.
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            ViewPager pager = ((View) parent).findViewById(R.id.viewPager);
            if (pager != null) {
                return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            }
        }
        return 0;
    }
}
