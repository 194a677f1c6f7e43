/*
 * Accepts any action and does nothing, so registering it turns the action into a no-op.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public class PerformFavoriteCountry implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {

    }
}
