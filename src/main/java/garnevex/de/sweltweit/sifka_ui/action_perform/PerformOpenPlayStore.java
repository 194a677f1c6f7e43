package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.OpenPlayStore;

/**
 * Opens the action's store URL with ACTION_VIEW, so the store app or a browser shows the update.
 */
public class PerformOpenPlayStore implements PerformInterface {

    private final Activity activity;

    public PerformOpenPlayStore(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run(CellAction action) {
        OpenPlayStore openPlayStore = (OpenPlayStore) action;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openPlayStore.storeURL.toString()));
        activity.startActivity(i);
    }
}
