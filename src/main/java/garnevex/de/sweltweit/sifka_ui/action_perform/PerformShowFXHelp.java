/*
 * Shows a new HelpDialog under the tag "fragment_help_tag" each time it runs; the action's
 * contents are ignored, so any CellAction routed here opens the same help.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import androidx.fragment.app.FragmentManager;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_ui.fxhelp.HelpDialog;

public class PerformShowFXHelp implements PerformInterface {

    private final FragmentManager fragmentManager;

    public PerformShowFXHelp(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void run(CellAction action) {
        HelpDialog dialogFragment = new HelpDialog();
        dialogFragment.show(fragmentManager, "fragment_help_tag");
    }
}
