/*
 * Holds the EventDetail the action refers to in a final field set by the constructor; isEnabled
 * always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.EventDetail;

public class SaveEventToCalendar implements CellAction {
    public final EventDetail event;

    public SaveEventToCalendar(EventDetail event) {
        this.event = event;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
