/*
 * Holds the CountryDetail the action refers to in a final field set by the constructor; isEnabled
 * always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.CountryDetail;

public class FavoriteItem implements CellAction {
    public final CountryDetail item;

    public FavoriteItem(CountryDetail item) {
        this.item = item;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
