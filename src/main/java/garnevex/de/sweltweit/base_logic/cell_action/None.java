/*
 * Data-free cell action that always reports itself disabled, since isEnabled returns false.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class None implements CellAction {
    @Override
    public Boolean isEnabled() {
        return false;
    }

}
