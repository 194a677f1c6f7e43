/*
 * Sizes every grid cell from the grid's column width, with the height at 80% of it; for example,
 * width 201 gives height floor(160.8) = 160.
 */
package garnevex.de.sweltweit.base_ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import garnevex.de.sweltweit.base_logic.TableViewModel;

public class GridAdapter extends ListAdapter {

	public GridAdapter(Context context,TableViewModel viewModel) {
		super(context,viewModel);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if(parent instanceof GridView) {
			// Cell height is 80% of the column width
			int width = ((GridView)parent).getColumnWidth();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width , (int) Math.floor(width * 0.8));
			view.setLayoutParams(params);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Item ids come from ListAdapter.getItemId, the hash of each cell's adapter.
		return true;
	}
}
