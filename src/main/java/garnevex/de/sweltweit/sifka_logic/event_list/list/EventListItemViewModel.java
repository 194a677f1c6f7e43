/*
 * Adapts one Event to the news row interface so events can be shown in the news list row: it
 * formats a date or date range, puts a fixed character before some titles and builds a location
 * line.
 */
package garnevex.de.sweltweit.sifka_logic.event_list.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class EventListItemViewModel implements NewsListItemViewInterface {

    private static final String TAG = EventListItemViewModel.class.getSimpleName();
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private Event event;


    public EventListItemViewModel(Event event) {
        this.event = event;
    }

    @Override
    public String getId() {
        return String.valueOf(event.id);
    }

    @Override
    public String getDate() {
        String startDate = dateFormat.format(event.date);
        String endDate = null;
        if(event.endDate != null) {
            endDate = dateFormat.format(event.endDate);
        }
        // A range is shown only when an end date exists and formats differently from the start; an
        // event ending later on its start day gives just the start date, because both format to
        // the same string.
        return endDate != null && !startDate.equals(endDate) ? startDate + " -\n" + endDate : startDate;
    }

    @Override
    public String getCountry() {
        return event.country;
    }

    @Override
    public String getHeadline() {
        // Events flagged isSEvent get a fixed symbol character and a dash before the title.
        return event.isSEvent ? "\uF073 - " + event.title : event.title;
    }


    @Override
    public Boolean isNewNews() {
        return false;
    }

    @Override
    public String getAdditionalInformation() {
        if(event.location != null && !event.location.isEmpty()) {
            return "Veranstaltung in " + event.location;
        }
        // Null, not an empty string, is returned when there is no location or it is empty.
        return null;
    }
}
