/*
 * Records through the App singleton that the new-version hint was shown for the version carried by
 * a MarkRemiderVersion action.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.MarkRemiderVersion;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformMarkRemiderVersion implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        MarkRemiderVersion markRemiderVersion = (MarkRemiderVersion) cellAction;
        App.getInstance().didShowNewVersionHint(markRemiderVersion.version);
    }
}
