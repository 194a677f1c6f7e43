package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import garnevex.de.sweltweit.R;

/**
 * Gauge of the country risk index: a scale of the categories 0 to 7 with a marker at the position.
 */
public class GaugeView extends View {

    private static final int MAX_POSITION = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;

    public GaugeView(Context context) {
        super(context);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap content gives a 40 dp high gauge.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DisplayHelper.dpToPx(40, getContext()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float markerRadius = DisplayHelper.dpToPx(8, getContext());
        float barHeight = DisplayHelper.dpToPx(6, getContext());
        float left = getPaddingLeft() + markerRadius;
        float right = getWidth() - getPaddingRight() - markerRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = (right - left) / MAX_POSITION;

        // The scale: a bar with a dot for every category.
        paint.setColor(getResources().getColor(R.color.light_gray));
        canvas.drawRect(left, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        for (int i = 0; i <= MAX_POSITION; i++) {
            canvas.drawCircle(left + i * step, centerY, barHeight, paint);
        }

        // The bar up to the position is coloured, and the marker sits on the position.
        float markerX = left + Math.max(0, Math.min(MAX_POSITION, position)) * step;
        paint.setColor(getResources().getColor(R.color.primaryTintColor));
        canvas.drawRect(left, centerY - barHeight / 2, markerX, centerY + barHeight / 2, paint);
        canvas.drawCircle(markerX, centerY, markerRadius, paint);
    }
}
