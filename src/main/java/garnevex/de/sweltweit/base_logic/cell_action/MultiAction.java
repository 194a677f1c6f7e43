/*
 * Wraps a list of cell actions, kept as the given reference; reports itself enabled whatever the
 * list contains.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import java.util.List;

public class MultiAction implements CellAction{

    public final List<CellAction> actions;

    public MultiAction(List<CellAction> actions) {
        this.actions = actions;
    }

    @Override
    public Boolean isEnabled() { return true; }

}
