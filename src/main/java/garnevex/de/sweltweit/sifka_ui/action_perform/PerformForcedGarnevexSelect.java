package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SelectGarnevex;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformForcedGarnevexSelect implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        // Same effect as PerformChangeGarnevex, but expects a SelectGarnevex. Any other type
        // fails the cast.
        SelectGarnevex action = (SelectGarnevex) cellAction;
        App.getInstance().assignedGarnevex(action.garnevex);
    }
}
