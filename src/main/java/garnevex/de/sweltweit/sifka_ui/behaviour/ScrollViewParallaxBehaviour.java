/*
 * Links an ObservableScrollView's scrolling to a ParallaxParent. A spacer inserted as the first
 * child of the scroll view's LinearLayout supplies a placeholder whose top, combined with the
 * scroll y, yields the header and top offsets. On the first layout it adds a footer tall enough
 * for the content and sticky area to fill the view, then restores the scroll position from the
 * parent's top offset. Callers set isInflating to mute scroll reports until the next layout pass.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_ui.ParallaxParent;
import garnevex.de.sweltweit.sifka_ui.views.ObservableScrollView;

public class ScrollViewParallaxBehaviour {


    public boolean isInflating = false;
    private final ObservableScrollView scrollView;
    private final int stickyHeight;
    private final ParallaxParent parallaxParent;
    private View footer;

    public ScrollViewParallaxBehaviour(ObservableScrollView scrollView, int stickyHeight, ParallaxParent parallaxParent) {
        this.scrollView = scrollView;
        this.stickyHeight = stickyHeight;
        this.parallaxParent = parallaxParent;

        setup(this.scrollView);
    }

    private void setup(final ObservableScrollView scrollView) {
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {


            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout is finished
                isInflating = false;

                // Once the footer exists, layouts return here, so the scroll position is restored
                // only on the pass that builds the footer.
                if (footer != null) {
                    return;
                }

                if (scrollView.getChildAt(0) instanceof LinearLayout) {
                    LinearLayout mainLayout = (LinearLayout) scrollView.getChildAt(0);

                    // Child 0 of the main layout is taken to be the spacer that setupSpace
                    // inserts, so its height is subtracted to leave only the real content.
                    int contentHeight = mainLayout.getMeasuredHeight() - mainLayout.getChildAt(0).getMeasuredHeight();


                    footer = new View(mainLayout.getContext());
                    mainLayout.addView(footer);


                    int padding = mainLayout.getPaddingBottom() + mainLayout.getPaddingTop();

                    // bottom is the view's bottom edge in its parent and serves as the visible
                    // height; for example, 1000 minus content 400, sticky 100 and padding 20 gives
                    // a 480 px footer.
                    int missingHeight = bottom;
                    if (contentHeight != 0) {
                        missingHeight = bottom - contentHeight - stickyHeight - padding;
                    }

                    if (missingHeight > 0) {
                        footer.setMinimumHeight(missingHeight);
                    }
                }

                // Posted so that the scroll runs after this layout pass, to the negated top offset
                // the parent tracks.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, -parallaxParent.getTopOffset());
                    }
                });
            }
        });
    }


    public void setupSpace(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_header_spacer, null);
        if(scrollView.getChildAt(0) instanceof LinearLayout) {
            ((LinearLayout)scrollView.getChildAt(0)).addView(view,0);
        }
        final View stickPlaceholder = view.findViewById(R.id.stickyViewPlaceholder);


        scrollView.setOnScrollObserver(new ObservableScrollView.OnScrollObserver() {
            @Override
            public void onScroll(ObservableScrollView scrollView, int x, int y) {
                if (isInflating) {
                    return;
                }

                // A scroll y of 50 gives a topDistance of -50, the same negative measure the list
                // variants take from the top of their first child.
                int topDistance = -y;
                int headerTopDistance = stickPlaceholder.getTop();

                int headerOffset = Math.max(-headerTopDistance, topDistance);
                int topOffset = Math.max(0, headerTopDistance + topDistance);

                parallaxParent.onScroll(headerOffset, topOffset);

            }
        });
    }
}
