/*
 * Records on the injected App instance that the profile reminder was shown; the action itself is
 * ignored.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformMarkProfileReminderDisplayed implements PerformInterface {
    private final App app;

    public PerformMarkProfileReminderDisplayed(App app) {
        this.app = app;
    }

    @Override
    public void run(final CellAction cellAction) {
        app.didShowProfileReminder();
    }
}
