/*
 * Sets the consultant from a FavoriteConsultant action as favorite via the App singleton; it sets
 * rather than toggles, unlike the event, news, FX link and solution handlers.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteConsultant;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformFavoriteConsultant implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        FavoriteConsultant favoriteConsultant = (FavoriteConsultant) cellAction;
        App.getInstance().setFavoriteConsultant(favoriteConsultant.consultant);
    }
}
