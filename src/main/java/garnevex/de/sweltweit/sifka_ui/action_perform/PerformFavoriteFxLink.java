/*
 * Toggles the favorite state of a FavoriteFxLink action's item via the App singleton, logging the
 * item's name at verbose level first.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.util.Log;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteFxLink;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformFavoriteFxLink implements PerformInterface {
    private final static String TAG = "PerformFavoriteFxLink";

    public PerformFavoriteFxLink() {
    }

    @Override
    public void run(final CellAction cellAction) {
        FavoriteFxLink action = (FavoriteFxLink) cellAction;
        Log.v(TAG, action.item.getName());
        App.getInstance().toggleFavoriteFxLink(action.item);
    }
}
