/*
 * Links a ListView that has a spacer header to a ParallaxParent, and pads the list below its rows
 * so the sticky area can reach the top. While position 0 is visible, scroll events report header
 * and top offsets, and every scroll event reports the first visible position as the section. Each
 * layout pass clears isInflating and rebuilds the filler footer when the adapter's row count has
 * changed or invalidate was called. It then posts a restore of the parent's section and offset.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_ui.ParallaxParent;

public class StickyScrollBehaviour {
    private final static String TAG = "StickyScrollBehaviour";


    public boolean isInflating = false;
    final ListView listview;
    final int stickyHeight;
    final ParallaxParent parentActivity;
    private View footer;
    /**
     * Adapter count when the footer was last sized; a different count at the next layout forces a
     * new footer.
     */
    private int rowsInLastFillup;
    private boolean invalidated;

    public StickyScrollBehaviour(ListView listview, int stickyHeight, ParallaxParent parentActivity) {
        this.listview = listview;
        this.stickyHeight = stickyHeight;
        this.parentActivity = parentActivity;

        setup(this.listview);
    }

    private void setup(final ListView listview) {
        listview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout is finished
                isInflating = false;

                // An adapter must be set before the first layout, because its count is read on
                // every pass.
                if (rowsInLastFillup != listview.getAdapter().getCount()) {
                    invalidated = true;
                }

                if (invalidated) {
                    listview.removeFooterView(footer);
                    footer = null;
                    invalidated = false;
                }


                // A footer that still exists and is valid ends the pass here, so the position
                // restore below runs only when a new footer is built.
                if (footer != null) {
                    return;
                }

                int contentHeight = calculateHeight(listview);

                footer = new View(listview.getContext());
                // Added as a non-selectable footer; its height stays at the default unless the
                // content leaves a gap.
                listview.addFooterView(footer, null, false);

                int padding = listview.getPaddingBottom() + listview.getPaddingTop();

                // With no measured rows the whole bottom value is used; otherwise, for example,
                // bottom 1200 minus rows 700, sticky 120 and padding 0 leaves a 380 px footer.
                int missingHeight = bottom;
                if (contentHeight != 0) {
                    missingHeight = bottom - contentHeight - stickyHeight - padding;
                }
                Log.v(TAG, "missing " + missingHeight);

                if (missingHeight > 0) {
                    footer.setLayoutParams(new AbsListView.LayoutParams(listview.getWidth(), missingHeight));
                }
                rowsInLastFillup = listview.getAdapter().getCount();


                listview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the restore runs after the new footer has been laid out; it
                        // reselects the parent's section at the parent's top offset.
                        listview.setSelectionFromTop(parentActivity.getSection(), parentActivity.getTopOffset());
                    }
                });
            }
        });
    }


    public void setupSpace(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_header_spacer, null);
        listview.addHeaderView(view, null, false);
        final View stickPlaceholder = view.findViewById(R.id.stickyViewPlaceholder);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (isInflating) {
                    return;
                }

                if (listview.getFirstVisiblePosition() == 0) {
                    View firstVisibleChild = listview.getChildAt(0);
                    int topDistance = (firstVisibleChild != null) ? firstVisibleChild.getTop() - listview.getPaddingTop() : 0;
                    int headerTopDistance = stickPlaceholder.getTop();

                    int headerOffset = Math.max(-headerTopDistance, topDistance);
                    int topOffset = Math.max(0, headerTopDistance + topDistance);

                    parentActivity.onScroll(headerOffset, topOffset);
                }

                parentActivity.setSection(listview.getFirstVisiblePosition());
            }
        });
    }

    /**
     * Forces the footer to be removed and resized on the next layout pass, even when the adapter
     * count is unchanged.
     */
    public void invalidate() {
        invalidated = true;
    }

    private static int calculateHeight(ListView listV) {
        int widthMS = View.MeasureSpec.makeMeasureSpec(listV.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        // Measuring starts after the header views and stops once the summed height reaches the
        // list's height, because any taller content already fills the list; each row is created
        // fresh rather than recycled.
        for (int i = listV.getHeaderViewsCount(); i < listV.getAdapter().getCount() && totalHeight < listV.getHeight(); i++) {
            View listItem = listV.getAdapter().getView((i), null, listV);
            listItem.measure(widthMS, View.MeasureSpec.UNSPECIFIED);
            totalHeight += (listItem.getMeasuredHeight());
        }


        return totalHeight;
    }
}
