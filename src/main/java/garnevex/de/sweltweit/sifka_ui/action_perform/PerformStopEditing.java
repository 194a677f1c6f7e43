/*
 * Leaves edit mode on the grid fragment by calling setEditing(false); the action itself carries
 * nothing used here, so any action routed here ends editing.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_ui.FXGridLayoutFragment;

public class PerformStopEditing implements PerformInterface {

    private final FXGridLayoutFragment gridLayoutFragment;

    public PerformStopEditing(FXGridLayoutFragment gridLayoutFragment) {
        this.gridLayoutFragment = gridLayoutFragment;
    }

    @Override
    public void run(CellAction action) {
        gridLayoutFragment.setEditing(false);
    }
}
