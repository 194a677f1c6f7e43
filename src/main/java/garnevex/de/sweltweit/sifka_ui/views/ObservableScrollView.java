/*
 * Keeps at most one observer; each call to setOnScrollObserver replaces the previous one. Every
 * onScrollChanged is forwarded after the ScrollView's own handling, with the new horizontal and
 * vertical offsets.
 */
package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to one observer.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollObserver {
        void onScroll(ObservableScrollView scrollView, int x, int y);
    }

    private OnScrollObserver onScrollObserver;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollObserver(OnScrollObserver onScrollObserver) {
        this.onScrollObserver = onScrollObserver;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first, so its scroll state is already updated when
        // the observer is called.
        super.onScrollChanged(l, t, oldl, oldt);

        // Until an observer is set, or after it is set to null, scroll changes are not reported.
        if (onScrollObserver != null) {
            onScrollObserver.onScroll(this, l, t);
        }
    }
}
