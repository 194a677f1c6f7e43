/*
 * Holds the NewsDetail the action refers to in a final field set by the constructor; isEnabled
 * always true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.NewsDetail;

public class FavoriteNews implements CellAction {
    public final NewsDetail item;

    public FavoriteNews(NewsDetail item) {
        this.item = item;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
