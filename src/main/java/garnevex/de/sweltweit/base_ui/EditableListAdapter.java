/*
 * Adds edit mode and multi-selection on top of ListAdapter for rows whose views implement
 * EditableCell. Selected positions live in one set. getView reads it to restore each recycled
 * cell's check state, and each cell's checked listener updates it, after which the selection
 * listener receives a fresh array. Entering or leaving edit mode, or removeSelection, clears that
 * set; selectAll fills it with every position and asks the list to redraw.
 */
package garnevex.de.sweltweit.base_ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.common.primitives.Ints;

import java.util.HashSet;
import java.util.Set;

import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_ui.cell.EditableCell;

public class EditableListAdapter extends ListAdapter {
	private static final String TAG = "EditableListAdapter";
	private boolean editing;
	private OnEditableListSelectionChanged onEditableListSelectionChanged;
	private Set<Integer> selectedItems = new HashSet<>();

	public EditableListAdapter(Context context,TableViewModel viewModel) {
		super(context,viewModel);
	}

	public boolean isEditing() {
		return editing;
	}


	public void setEditing(boolean editing) {
		this.editing = editing;
		// Switching mode in either direction starts with an empty selection; cells already on
		// screen only learn the new mode through updateVisibleCellsInListView.
		selectedItems.clear();
	}

	public int[] getSelectedItems() {
		// The array follows HashSet iteration order, not the order of selection or of positions.
		return Ints.toArray(selectedItems);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view instanceof EditableCell) {
			EditableCell cell = ((EditableCell) view);
			cell.setEditing(editing);
			// The listener is detached first so that, if setChecked notifies it, a recycled view's
			// old listener bound to another position cannot change the set.
			cell.setOnCheckedChanged(null);
			cell.setChecked(selectedItems.contains(position));
			cell.setOnCheckedChanged(new EditableCell.OnCheckedChanged() {

				@Override
				public void onCheckedChanged(boolean checked) {
					if (checked) {
						selectedItems.add(position);
					} else {
						selectedItems.remove(position);
					}
					Log.v(TAG, "selected  " + selectedItems);
					dispatchSelection();
				}
			});

		}
		return view;
	}

	public void setOnEditableListSelectionChanged(
			OnEditableListSelectionChanged onEditableListSelectionChanged) {
		this.onEditableListSelectionChanged = onEditableListSelectionChanged;
	}

	public interface OnEditableListSelectionChanged {
		void onSelectionChanged(int[] selectedItems);
	}

	public void updateVisibleCellsInListView(ListView listView) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			if (view instanceof EditableCell) {
				EditableCell cell = ((EditableCell) view);
				cell.setEditing(editing);
			}
		}
	}

	/**
	 * Selects all elements in this adapter.
	 */
	public void selectAll() {
		for (int i = 0; i < getCount(); i++) {
			selectedItems.add(i);
		}
		notifyDataSetInvalidated();
	}

	public void removeSelection() {
		selectedItems.clear();
		notifyDataSetInvalidated();
	}

	private void dispatchSelection() {
		if (onEditableListSelectionChanged == null) return;
		onEditableListSelectionChanged
				.onSelectionChanged(Ints.toArray(selectedItems));
	}

}
