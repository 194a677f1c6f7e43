/*
 * Backs an Android list with a TableViewModel: count, items, ids, enablement and row layouts all
 * come from the model's cell at each position. getView inflates the cell's layout resource only
 * when no recycled view is given, then lets the cell's adapter fill the row on every call. View
 * types are indices into the model's usesCellIds, so that recycled views match the cell's layout.
 */
package garnevex.de.sweltweit.base_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.TableViewModel;

/**
 * This special adapter provides a view for every item in a table view model.
 */
public class ListAdapter extends BaseAdapter {
	private boolean isContentCell;
	private final TableViewModel viewModel;
	private final Context context;

	public ListAdapter(Context context,TableViewModel viewModel) {

		this.viewModel = viewModel;
		this.context = context;
	}

	public void notifyDataSetChanged() {
		// The model is refreshed before observers are told, so the counts and cells they re-read
		// reflect the new data.
		viewModel.update();
		super.notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled per row, which defers to the cell's action.
		return false;
	}

	@Override
	public int getCount() {
		return  viewModel.count();
	}

	@Override
	public Object getItem(int position) {
		return viewModel.cellAtPosition(position).getAdapter();
	}

	@Override
	public long getItemId(int position) {
		return viewModel.cellAtPosition(position).getAdapter().hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		CellInterface cell = viewModel.cellAtPosition(position);
		if(viewModel.usesCellIds.length > 2){
			List<Integer> arr = new ArrayList<>();
			for (int e:viewModel.usesCellIds) arr.add(e);
			return arr.indexOf(cell.getResourceId());
		}
		return Arrays.asList(viewModel.usesCellIds).indexOf(cell.getResourceId());
	}

	@Override
	public int getViewTypeCount() {
		return viewModel.usesCellIds.length;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CellInterface cell = viewModel.cellAtPosition(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(cell.getResourceId(), parent, false);
			// Padding is applied only at inflation, so changing setContentCell later affects only
			// newly inflated rows; recycled rows keep what they had.
			if(isContentCell()) {
				int padding = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.content_cell_padding);
				convertView.setPadding(padding, 0, padding, 0);
			}
		}
		cell.getAdapter().decorateRow(context, convertView);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return viewModel.cellAtPosition(position).getAction().isEnabled();
	}

	public boolean isContentCell() {
		return isContentCell;
	}

	public void setContentCell(boolean isContentCell) {
		this.isContentCell = isContentCell;
	}
}
