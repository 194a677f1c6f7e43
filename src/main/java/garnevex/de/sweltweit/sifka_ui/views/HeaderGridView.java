/*
 * Each added header is wrapped in a FullWidthLayout and kept in the headers list. setAdapter wraps
 * the given adapter in a HeaderAdapter, which places the headers before the real items. Every
 * header reserves a whole row of cells, so the first real item always starts on a new row. Every
 * position at or after the header cells is shifted down by their number before it is passed to the
 * wrapped adapter.
 */
package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views above the items, each header taking a full row. Headers must be
 * added before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the wrapping rows rather than the views passed in; the entry at index i is shown in
     * grid row i.
     */
    private final ArrayList<View> headers = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        headers.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new HeaderAdapter(adapter));
    }

    /**
     * Measures its header with the grid's full width instead of one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The header receives only a one-column width spec from the grid, so the width is
            // replaced by the grid's measured width minus its horizontal padding, exactly.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Each header fills the first column of its row, the other columns of that row stay empty.
     * Header positions are not recycled and not clickable.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // getNumColumns can report less than one before layout, for example with auto-fit, so
            // at least one cell per header is counted. Example: 2 headers and 3 columns give 6
            // header cells, and grid position 7 is item 1 of the wrapped adapter.
            return headers.size() * Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item, so they report null here and -1 as their id.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Changes of the wrapped adapter reach the grid directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // The ignore type keeps header and filler views out of the grid's recycling, so a
            // header row is never passed back as convertView to the wrapped adapter. This is also
            // why getViewTypeCount can return the wrapped count unchanged.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because header positions are disabled, which makes the grid ask
            // isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            // Example with 3 columns: position 3 is the first cell of row 1 and shows
            // headers.get(1). Positions 1, 2, 4 and 5 receive blank filler views.
            if (position % columns == 0) {
                return headers.get(position / columns);
            }
            // The filler is created again on every call, because ignored view types are not
            // recycled.
            return new View(parent.getContext());
        }
    }
}
