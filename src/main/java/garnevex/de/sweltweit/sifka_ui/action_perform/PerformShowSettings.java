/*
 * Records an "Info" click in analytics and then opens the settings through
 * MainActivity.settingsSelected(); the action passed in is not read.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformShowSettings implements PerformInterface {

    private final MainActivity activity;

    public PerformShowSettings(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(CellAction action) {
        App.getInstance().analytics.trackClick("Info");
        activity.settingsSelected();
    }
}
