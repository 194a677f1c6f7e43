/*
 * Data-free cell action whose isEnabled always returns false, unlike most of its siblings.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class HideOverlayFragment implements CellAction {
    @Override
    public Boolean isEnabled() { return false; }
}
