/*
 * Applies the user's privacy choice: analytics tracking is switched on or off to match the
 * accepted flag, and the privacy notice is then marked seen either way.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.PrivacyAcception;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformPrivacyAcception implements PerformInterface {
    @Override
    public void run(CellAction action) {
        PrivacyAcception privacyAcception = (PrivacyAcception)action;

        App.getInstance().analytics.setTrackingEnabled(privacyAcception.accepted);
        App.getInstance().setPrivacySeen();
    }
}
