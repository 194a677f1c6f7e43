/*
 * Closes the activity hosting the given fragment; the fragment must be attached, since
 * getActivity() returns null otherwise.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public class PerformFinishFragmentActivity implements PerformInterface {
    private final Fragment fragment;

    public PerformFinishFragmentActivity(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(final CellAction cellAction) {
        fragment.getActivity().finish();
    }
}
