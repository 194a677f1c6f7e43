/*
 * Asks the list fragment to refresh its title through needsTitleUpdate(); the action passed in is
 * not read.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_ui.ListFragment;

public class PerformUpdateListTitle implements PerformInterface {

    private final ListFragment fragment;

    public PerformUpdateListTitle(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(CellAction action) {
        fragment.needsTitleUpdate();
    }
}
