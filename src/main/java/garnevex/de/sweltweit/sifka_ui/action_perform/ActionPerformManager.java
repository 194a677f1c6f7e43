/*
 * Dispatches cell actions to handlers registered per action class, keeping the last action for a
 * single replay.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import java.util.HashMap;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public class ActionPerformManager {
    private final HashMap<Class, PerformInterface> map = new HashMap<Class, PerformInterface>();
    private CellAction lastAction;

    public void put(Class<? extends CellAction> cls, PerformInterface performInterface) {
        map.put(cls, performInterface);
    }

    public void run(CellAction cellAction) {
        // Lookup uses the exact runtime class, so a subclass needs its own entry; unmatched
        // actions still become lastAction.
        PerformInterface performInterface = map.get(cellAction.getClass());
        if (performInterface != null) {
            performInterface.run(cellAction);
        }
        lastAction = cellAction;
    }

    public void rerun() {
        if(lastAction != null) {
            // run stores lastAction again, so it is cleared afterwards: run(A), then rerun runs A,
            // and a second rerun does nothing.
            run(lastAction);
            lastAction = null;
        }
    }
}
