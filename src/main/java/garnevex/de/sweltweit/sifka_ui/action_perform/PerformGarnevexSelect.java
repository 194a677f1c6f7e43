/*
 * Hands the Garnevex carried by a SelectGarnevex action to the App singleton as the current
 * selection; any other action type fails the cast with ClassCastException.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SelectGarnevex;
import garnevex.de.sweltweit.sifka_logic.App;

/**
 * Passes the chosen Garnevex to the app-wide instance.
 */
public class PerformGarnevexSelect implements PerformInterface {
    @Override
    public void run(CellAction action) {
        SelectGarnevex selectGarnevex = (SelectGarnevex)action;
        App.getInstance().selectedGarnevex(selectGarnevex.garnevex);
    }
}
