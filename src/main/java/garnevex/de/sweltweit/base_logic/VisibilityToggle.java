/*
 * Mutable visibility flag, optionally mirrored into a HomeViewState.ExtensionState; it starts from
 * that state's extended value, or false without one.
 */
package garnevex.de.sweltweit.base_logic;

import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;

public class VisibilityToggle {

    private final HomeViewState.ExtensionState state;
    private boolean visible;

    public VisibilityToggle() {
        this(null);
    }

    public VisibilityToggle(HomeViewState.ExtensionState state) {
        this.state = state;
        if (state != null) {
            visible = state.extended;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Flips the flag and writes it back to the extension state, so the setting outlives this
     * toggle.
     */
    public void toogle() {
        visible = !visible;
        if (state != null) {
            state.extended = visible;
        }
    }
}
