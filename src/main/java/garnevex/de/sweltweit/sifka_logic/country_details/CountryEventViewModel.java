/*
 * Shows a country's events as a list, with the empty-state text no_country_events. Each Event
 * becomes a country list layout cell with an event item adapter, and tapping the cell opens the
 * event detail.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.event_list.list.EventListItemViewModel;
import garnevex.de.sweltweit.sifka_ui.SEventListItemAdapter;

public class CountryEventViewModel extends SimpleListViewModel<Event>{

    public CountryEventViewModel(String countryCode) {
        super(R.string.news, new int[]{R.layout.country_news_list_layout}, R.string.no_country_events,
                Analytics.countryJoin(Analytics.COUNTRY_EVENTS, countryCode));
    }

    @Override
    protected Cell transformRow(Event content) {
        SEventListItemAdapter contentAdapter = new SEventListItemAdapter(new EventListItemViewModel(content));
        // The open action uses only the event's url, not its id.
        return new Cell(R.layout.country_news_list_layout, contentAdapter, Open.eventDetail(content.url));
    }
}
