/*
 * Table row that is always visible, pairing a layout resource with the ViewAdapter that decorates
 * it and a CellAction, which defaults to None.
 */
package garnevex.de.sweltweit.base_logic;

import androidx.annotation.LayoutRes;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.None;

public class Cell implements CellInterface {

	private @LayoutRes int resourceId;
	private ViewAdapter adapter;
	private CellAction action;

	public Cell(@LayoutRes int resourceId, ViewAdapter adapter, CellAction action) {
		this.resourceId = resourceId;
		this.adapter = adapter;
		this.action = action;
	}

	public Cell(int resourceId, ViewAdapter adapter) {
		this(resourceId, adapter, new None());
	}

	/**
	 * Always true, so TableViewModel's visibility filter never drops a plain Cell.
	 */
	public Boolean isVisible() {
		return true;
	}

	@Override
	public @LayoutRes int getResourceId() {
		return resourceId;
	}

	@Override
	public ViewAdapter getAdapter() {
		return adapter;
	}

	@Override
	public CellAction getAction() {
		return action;
	}

}
