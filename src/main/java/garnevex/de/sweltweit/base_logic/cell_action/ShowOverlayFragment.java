/*
 * A cell action holding a Fragment class and an optional Bundle of arguments, both public and
 * final, that always reports itself as enabled.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ShowOverlayFragment implements CellAction {

    public final Class<? extends Fragment> fragment;
    public final Bundle bundle;

    public ShowOverlayFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    /**
     * Leaves the bundle null when the fragment needs no arguments.
     */
    public ShowOverlayFragment(Class<? extends Fragment> fragment) {
        this(fragment, null);
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
