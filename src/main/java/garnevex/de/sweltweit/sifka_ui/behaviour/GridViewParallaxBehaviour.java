/*
 * Links a header grid's scrolling to a ParallaxParent. A spacer header holds a placeholder whose
 * position drives the parent's header and top offsets, and the first visible position is reported
 * as the section. Callers set the public isInflating flag during a rebuild; it pauses scroll
 * reporting and marks the next layout pass as the end of that rebuild, after which the grid
 * scrolls back to the offset the parent tracks. setupSpace must be called once to add the spacer
 * and the scroll listener.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_ui.ParallaxParent;
import garnevex.de.sweltweit.sifka_ui.views.HeaderGridView;

public class GridViewParallaxBehaviour {
    private final static String TAG = "GridViewParallax";


    /**
     * Set to true by callers before rebuilding content; cleared by the first layout pass that
     * follows.
     */
    public boolean isInflating = false;
    final HeaderGridView gridview;
    final int stickyHeight;
    final ParallaxParent parentActivity;

    public GridViewParallaxBehaviour(HeaderGridView gridview, int stickyHeight, ParallaxParent parentActivity) {
        this.gridview = gridview;
        this.stickyHeight = stickyHeight;
        this.parentActivity = parentActivity;

        setup(this.gridview);
    }

    private void setup(final HeaderGridView gridView) {
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout passes outside a rebuild leave the grid where it is.
                if (!isInflating) {
                    return;
                }
                // Layout is finished
                isInflating = false;

                // After the layout pass that ends a rebuild, the grid scrolls by the negated top
                // offset from the parent, so it follows the position the parent tracks.
                gridView.scrollListBy(-parentActivity.getTopOffset());
            }
        });
    }


    public void setupSpace(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_header_spacer, null);
        gridview.addHeaderView(view);
        final View stickPlaceholder = view.findViewById(R.id.stickyViewPlaceholder);

        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (isInflating) {
                    return;
                }

                if (gridview.getFirstVisiblePosition() == 0) {
                    View firstVisibleChild = gridview.getChildAt(0);
                    // While position 0 is visible, child 0 is the spacer header, so its top minus
                    // the padding gives how far the grid has scrolled, as 0 or a negative number.
                    int topDistance = (firstVisibleChild != null) ? firstVisibleChild.getTop() - gridview.getPaddingTop() : 0;
                    int headerTopDistance = stickPlaceholder.getTop();

                    // With the placeholder at 200 px: after scrolling 50, topDistance is -50,
                    // giving headerOffset -50 and topOffset 150; after scrolling 300, headerOffset
                    // stops at -200 and topOffset at 0.
                    int headerOffset = Math.max(-headerTopDistance, topDistance);
                    int topOffset = Math.max(0, headerTopDistance + topDistance);

                    parentActivity.onScroll(headerOffset, topOffset);
                }

                parentActivity.setSection(gridview.getFirstVisiblePosition());
            }
        });
    }
}
