/*
 * Maps each Event onto a list cell for an events screen, reusing the news row layout; the base
 * class gets the screen title, the single layout type and the analytics key.
 */
package garnevex.de.sweltweit.sifka_logic.event_list;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.event_list.list.EventListItemViewModel;
import garnevex.de.sweltweit.sifka_ui.SEventListItemAdapter;

public class EventListViewModel extends SimpleListViewModel<Event> {
    public EventListViewModel() {
        super(R.string.current_issues, new int[]{R.layout.news_list_layout}, Analytics.EVENTS_LIST);
    }

    @Override
    protected Cell transformRow(Event event) {
        final SEventListItemAdapter sEventListItemAdapter = new SEventListItemAdapter(new EventListItemViewModel(event));
        // A tap opens the event's detail page by its url, and the layout id here is the same one
        // registered with super in the constructor.
        return new Cell(R.layout.news_list_layout, sEventListItemAdapter, Open.eventDetail(event.url));
    }
}
