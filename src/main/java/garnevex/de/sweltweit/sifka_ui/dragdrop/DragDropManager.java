package garnevex.de.sweltweit.sifka_ui.dragdrop;

import android.view.MotionEvent;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;
import androidx.legacy.widget.Space;

import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;
import garnevex.de.sweltweit.sifka_ui.views.FXGridCell;
import garnevex.de.sweltweit.sifka_ui.views.ObservableScrollView;

/**
 * Moves a cell within a GridLayout by touch: after startDrag the cell follows the finger, and
 * released over another cell it takes that cell's index (remove, then insert, like the model).
 */
public class DragDropManager {

    public interface OnItemSwap {
        void itemSwapped(View view, int from, int to);

        void swapCanceled(View cell);
    }

    private final GridLayout gridLayout;
    private final ObservableScrollView scrollView;
    private final int headerPx;
    private OnItemSwap onItemSwap;

    private View draggedView;
    private boolean anchored;
    private float startRawX;
    private float startRawY;
    private int startScrollY;

    public DragDropManager(GridLayout gridLayout, ObservableScrollView scrollView, int headerPx) {
        this.gridLayout = gridLayout;
        this.scrollView = scrollView;
        this.headerPx = headerPx;
    }

    public void setOnItemSwap(OnItemSwap onItemSwap) {
        this.onItemSwap = onItemSwap;
    }

    /**
     * The rest of the current gesture on the view goes to this manager: its moves drag the view,
     * its release drops it.
     */
    public void startDrag(View view) {
        draggedView = view;
        anchored = false;
        view.setOnTouchListener(touchListener);
        // Keeps the scroll view from taking over the gesture.
        gridLayout.requestDisallowInterceptTouchEvent(true);
        view.setAlpha(0.7f);
        view.setTranslationZ(DisplayHelper.dpToPx(8, view.getContext()));
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view != draggedView) {
                // This listener replaced the fragment's on a cell dragged before, so it does the
                // same: in edit mode a touch-down starts the next drag.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && view instanceof FXGridCell && ((FXGridCell) view).isEditing()) {
                    startDrag(view);
                    return true;
                }
                return false;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    drop(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    onItemSwap.swapCanceled(view);
                    break;
                default:
                    follow(event);
            }
            return true;
        }
    };

    private void follow(MotionEvent event) {
        // The first event of the drag is the point the view is moved relative to.
        if (!anchored) {
            anchored = true;
            startRawX = event.getRawX();
            startRawY = event.getRawY();
            startScrollY = scrollView.getScrollY();
        }

        // Near the top (below the header) or the bottom edge of the scroll view, it scrolls along.
        int[] scrollLocation = new int[2];
        scrollView.getLocationOnScreen(scrollLocation);
        float y = event.getRawY() - scrollLocation[1];
        int edge = DisplayHelper.dpToPx(40, scrollView.getContext());
        int step = DisplayHelper.dpToPx(10, scrollView.getContext());
        if (y < headerPx + edge) {
            scrollView.scrollBy(0, -step);
        } else if (y > scrollView.getHeight() - edge) {
            scrollView.scrollBy(0, step);
        }

        draggedView.setTranslationX(event.getRawX() - startRawX);
        draggedView.setTranslationY(event.getRawY() - startRawY + scrollView.getScrollY() - startScrollY);
    }

    private void drop(MotionEvent event) {
        View view = draggedView;
        int[] gridLocation = new int[2];
        gridLayout.getLocationOnScreen(gridLocation);
        int from = gridLayout.indexOfChild(view);
        int to = indexAt((int) event.getRawX() - gridLocation[0], (int) event.getRawY() - gridLocation[1]);

        endDrag();

        if (to < 0 || to == from) {
            onItemSwap.swapCanceled(view);
            return;
        }

        gridLayout.removeView(view);
        gridLayout.addView(view, to);
        // Row and column follow the child order, as the fragment places them.
        int columns = gridLayout.getColumnCount();
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View child = gridLayout.getChildAt(i);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
            params.columnSpec = GridLayout.spec(i % columns, 1f);
            params.rowSpec = GridLayout.spec(i / columns);
            child.setLayoutParams(params);
        }
        onItemSwap.itemSwapped(view, from, to);
    }

    /**
     * Index of the cell at a point of the grid, or -1 over no cell. Spacers are no cells.
     */
    private int indexAt(int x, int y) {
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View child = gridLayout.getChildAt(i);
            if (!(child instanceof Space) && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void endDrag() {
        // Cleared first: removing the view from the grid sends it a cancel event.
        View view = draggedView;
        draggedView = null;
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setTranslationZ(0);
        view.setAlpha(1f);
        view.setPressed(false);
    }
}
