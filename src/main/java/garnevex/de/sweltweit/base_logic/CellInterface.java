/*
 * Contract for a table row: layout, decorating adapter, attached action and whether it is
 * currently shown.
 */
package garnevex.de.sweltweit.base_logic;

import androidx.annotation.LayoutRes;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public interface CellInterface {
	Boolean isVisible();

	@LayoutRes int getResourceId();

	ViewAdapter getAdapter();

	CellAction getAction();
}
