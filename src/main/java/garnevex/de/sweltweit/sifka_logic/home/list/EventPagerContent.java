/*
 * Supplies one event's date, country, title and tap action to a page of the home pager. When the
 * event ends on a different day, the date is shown as a range.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Event;

public class EventPagerContent implements HomePagerContentInterface {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final Event event;

    public EventPagerContent(Event event) {
        this.event = event;
    }

    @Override
    public String getDate() {
        // The start date is always formatted; the end date is formatted only when it is present.
        String date = dateFormat.format(event.date);
        String endDate = event.endDate != null ? dateFormat.format(event.endDate) : null;

        // The comparison uses the formatted strings, so a start and an end on the same day at
        // different times show as one date; otherwise the result looks like "start - end".
        if(endDate != null && date.equals(endDate) == false) {
            date = date + " - " + endDate;
        }
        return date;
    }

    @Override
    public String getCountry() {
        return event.country;
    }

    @Override
    public String getTitle() {
        return event.title;
    }

    @Override
    public CellAction getAction() {
        // A tap opens the event detail using only the event's url.
        return Open.eventDetail(event.url);
    }
}
