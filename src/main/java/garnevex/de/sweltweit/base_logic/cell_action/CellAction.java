/*
 * Single-method contract for cell actions: each implementer answers isEnabled with a boxed
 * Boolean.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public interface CellAction {
    Boolean isEnabled();
}
