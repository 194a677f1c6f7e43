/*
 * A cell action wrapping a VisibilityToggle that is always enabled; toggle() forwards to the
 * wrapped toggle's toogle method, so the wrapped toggle must not be null.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.base_logic.VisibilityToggle;

public class Toggle implements CellAction {
    private final VisibilityToggle visibility;

    public Toggle(VisibilityToggle visibility) {
        this.visibility = visibility;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }

    public void toggle() {
        this.visibility.toogle();
    }
}
