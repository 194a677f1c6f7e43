/*
 * Toggles the favorite state of the item in a FavoriteEvent action through the App singleton;
 * other action types fail the cast.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteEvent;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformFavoriteEvent implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        FavoriteEvent favoriteEvent = (FavoriteEvent) cellAction;
        App.getInstance().toggleFavoriteEvent(favoriteEvent.item);
    }
}
