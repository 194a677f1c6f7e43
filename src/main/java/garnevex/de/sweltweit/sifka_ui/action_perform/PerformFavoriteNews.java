/*
 * Toggles the favorite state of the item in a FavoriteNews action through the App singleton; other
 * action types fail the cast.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteNews;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformFavoriteNews implements PerformInterface {

    public PerformFavoriteNews() {
    }

    @Override
    public void run(final CellAction cellAction) {
        FavoriteNews action = (FavoriteNews) cellAction;
        App.getInstance().toggleFavoriteNews(action.item);
    }
}
