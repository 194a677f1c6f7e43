package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ChangeGarnevex;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformChangeGarnevex implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        // The action must be a ChangeGarnevex or the cast throws. Its garnevex gets assigned.
        ChangeGarnevex changeGarnevex = (ChangeGarnevex) cellAction;
        App.getInstance().assignedGarnevex(changeGarnevex.garnevex);
    }
}
