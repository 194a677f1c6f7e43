/*
 * Shows a favorited EventDetail as a row in the news list interface. The row has no new marker and
 * no extra information.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class EventDetailListViewModel implements NewsListItemViewInterface {
    /**
     * Static, so every instance shares one formatter. The pattern is a two-digit day and a
     * two-digit month, then a four-digit year, separated by dots.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public final EventDetail event;

    public EventDetailListViewModel(EventDetail event) {
        this.event = event;
    }

    @Override
    public String getId() {
        // The numeric id becomes a string because the row interface expects a string.
        return String.valueOf(event.id);
    }

    @Override
    public String getHeadline() {
        return event.title;
    }

    @Override
    public Boolean isNewNews() {
        // Always false, so a favorite event never shows the new marker.
        return false;
    }

    @Override
    public String getAdditionalInformation() {
        return null;
    }

    @Override
    public String getCountry() {
        return event.country;
    }

    @Override
    public String getDate() {
        // Only the start date is shown here; an end date is not used.
        return dateFormat.format(event.date);
    }
}
