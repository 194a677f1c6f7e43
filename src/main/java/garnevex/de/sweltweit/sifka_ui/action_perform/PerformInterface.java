/*
 * Handler contract for one cell action type, dispatched by ActionPerformManager.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public interface PerformInterface {
    void run(final CellAction cellAction);
}
