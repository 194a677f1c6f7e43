/*
 * Holds the FxLinksFavorite the action refers to in a final field set by the constructor;
 * isEnabled always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;

public class FavoriteFxLink implements CellAction {
    public final FxLinksFavorite item;

    public FavoriteFxLink(FxLinksFavorite item) {
        this.item = item;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
