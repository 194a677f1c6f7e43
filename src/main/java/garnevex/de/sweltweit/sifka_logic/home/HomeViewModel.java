/*
 * Builds the home screen's cell list from news, events, favorite lists, checklists and a
 * consultant. Each setter stores its data and then rebuilds every cell through setContent, so data
 * may arrive in any order, and a section whose data is missing is simply left out or built from
 * null. The single HomeViewState is handed to each rebuild, so the selected pager tab and the
 * expanded sections survive rebuilds. setUnreadCount sets the toolbar menu apart from the cells.
 */
package garnevex.de.sweltweit.sifka_logic.home;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.ShowSettings;
import garnevex.de.sweltweit.base_logic.cell_action.UpdateListTitle;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.service_layer.checklist.ChecklistService;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.cell_builder.HomeCellBuilder;
import garnevex.de.sweltweit.sifka_ui.menu.SettingsMenuAdapter;

public class HomeViewModel extends TableViewModel<Void> {
    /**
     * setContent reads indexes 0 to 3, so the count must stay at least 4.
     */
    private final HomeViewState state = new HomeViewState(4);

    private List<Event> events;
    private List<News> news;
    private List<CountryDetail> favoriteCountry;
    private List<NewsDetail> favoriteNews;
    private List<EventDetail> favoriteEvent;
    private Consultant consultant;
    /**
     * This is kept apart from the title passed to super, and getTitle returns it.
     */
    private String title;


    public HomeViewModel(String title) {
        super(title, new int[]{R.layout.section_headline}, Analytics.HOME);
        // When the app's isLeasing flag is set, a fixed string replaces the given title here, but
        // super still receives the original one.
        if (App.getInstance().isLeasing) {
            this.title = "Deutsche Leasing";
        } else {
            this.title = title;
        }
        // This first build runs before any setter, so the pager and the contact section are absent
        // at this point.
        setContent(null);
    }

    @Override
    public void setContent(Void _void) {
        HomeCellBuilder builder = new HomeCellBuilder();

        // The pager needs both lists; with only one of them set, no pager is built.
        if (news != null && events != null) {
            builder.newsEventPager(news, events, state.tabState, new OnActionSelected() {
                @Override
                public void actionSelected(CellAction cellAction) {
                    // Pager taps are forwarded to this model's performAction, so they take the
                    // same path as other cell actions.
                    HomeViewModel.this.performAction(cellAction);
                }
            });
        }

        // Checklists are read from ChecklistService again on every rebuild instead of being stored
        // in a field.
        ArrayList<PrefsChecklist> checklists = ChecklistService.getChecklists();
        // Expansion slots map as solutions 3, countries 0, events 1 and news 2; changing an index
        // changes which section keeps its open or closed state.
        builder
                .sectionHeader(R.string.my_favorites)
                        .favoriteSolutions(R.string.s_solutions, checklists, this.state.extensionStates[3])
                        .favoriteCountries(R.string.countries, favoriteCountry, this.state.extensionStates[0], App.getInstance().getFavNewsCount())
                        .favoriteEvents(R.string.events, favoriteEvent, this.state.extensionStates[1])
                        .favoriteNews(R.string.news, favoriteNews, this.state.extensionStates[2]);

        // setConsultant(null) removes the contact section on the next rebuild.
        if (consultant != null) {
            Action callAction = new Action() {
                @Override
                public void run() {
                    // The action opens Open.garnevex() and does not use any of the consultant's
                    // fields.
                    HomeViewModel.this.performAction(
                            Open.garnevex()
                    );
                }
            };

            builder
                    .sectionHeader(R.string.your_contact)
                    .contactPerson(consultant, callAction);
        }

        // The whole cell list is replaced on each rebuild, not patched.
        setCells(builder.build());
    }

    public void setEvents(List<Event> events) {
        this.events = events;
        setContent(null);
    }

    public void setNews(List<News> news) {
        this.news = news;
        setContent(null);
    }

    public void setFavoriteCountry(List<CountryDetail> favoriteCountry) {
        this.favoriteCountry = favoriteCountry;
        setContent(null);
    }

    public void setFavoriteNews(List<NewsDetail> favoriteNews) {
        this.favoriteNews = favoriteNews;
        setContent(null);
    }

    public void setFavoriteEvent(List<EventDetail> favoriteEvent) {
        this.favoriteEvent = favoriteEvent;
        setContent(null);
    }

    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
        setContent(null);
    }

    public void setUnreadCount(int count) {
        // Every call installs a new menu whose adapter shows the count and whose actions open the
        // inbox and the settings.
        setAccessoryAction(new MenuContent(
                R.menu.home_menu,
                new SettingsMenuAdapter(new UnreadCountViewModel(count)),
                new CellAction[]{Open.inbox(), new ShowSettings()}
        ));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        // The UpdateListTitle action makes the shown title refresh after the field has changed.
        performAction(new UpdateListTitle());
    }
}
