/*
 * Data-free cell action that reports itself enabled by always returning true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class EndEditInboxMessage implements CellAction {
    @Override
    public Boolean isEnabled() { return true; }
}
