/*
 * Runs a composite action by feeding each of its child actions, in list order, back through the
 * shared ActionPerformManager, so every child reaches its own performer and nested multi-actions
 * recurse.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import java.lang.ref.WeakReference;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.MultiAction;

public class PerformMultiAction implements PerformInterface {

    /**
     * Held weakly so this performer does not keep the manager reachable.
     */
    private final WeakReference<ActionPerformManager> performer;

    public PerformMultiAction(ActionPerformManager performer) {
        this.performer = new WeakReference<>(performer);
    }

    @Override
    public void run(CellAction action) {
        MultiAction multiAction = (MultiAction)action;
        for (CellAction actionToRun :
            multiAction.actions) {
            performer.get().run(actionToRun);
        }
    }
}
