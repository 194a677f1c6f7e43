/*
 * Holds the EventDetail the action refers to in a final field set by the constructor; isEnabled
 * always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.EventDetail;

public class FavoriteEvent implements CellAction {
    public final EventDetail item;

    public FavoriteEvent(EventDetail item) {
        this.item = item;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
