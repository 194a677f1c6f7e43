/*
 * Toggles a favorite solution through the App singleton, passing the action's id, title and
 * filename rather than a single item object.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteSolution;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformFavoriteSolution implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        FavoriteSolution favoriteSolution = (FavoriteSolution) cellAction;
        App.getInstance().toggleFavoriteSolution(favoriteSolution.id, favoriteSolution.title, favoriteSolution.filename);
    }
}
