/*
 * A cell action with no data that always reports itself enabled.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class ShowSettings implements CellAction {

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
