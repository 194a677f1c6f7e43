/*
 * Assembles the home screen list on top of a ContentBuilder through chained calls: section
 * headers, a news and events pager, four favourites sections, a contact cell and gray buttons.
 * Each favourites method picks a SectionContent and passes it to extendabeButton. The
 * SectionContent is a list-backed inner builder when its list has items, and
 * EmptyFavoriteContentBuilder when the list is null or empty. Each content's create method adds
 * its cells to whatever ContentBuilder it is given. build returns the ContentBuilder's result.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.None;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.ShowContactSheet;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.TripleTextViewModel;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;
import garnevex.de.sweltweit.sifka_logic.home.list.ContactPersonItemViewModel;
import garnevex.de.sweltweit.sifka_logic.home.list.EventDetailListViewModel;
import garnevex.de.sweltweit.sifka_logic.home.list.EventPagerContent;
import garnevex.de.sweltweit.sifka_logic.home.list.HomePagerContentInterface;
import garnevex.de.sweltweit.sifka_logic.home.list.NewsDetailListViewModel;
import garnevex.de.sweltweit.sifka_logic.home.list.NewsPagerContent;
import garnevex.de.sweltweit.sifka_logic.home.list.SolutionDetailListViewModel;
import garnevex.de.sweltweit.sifka_ui.ContactCellAdapter;
import garnevex.de.sweltweit.sifka_ui.EmptyAdapter;
import garnevex.de.sweltweit.sifka_ui.HomeCountryCellAdapter;
import garnevex.de.sweltweit.sifka_ui.HomeNewsEventFavoriteAdapter;
import garnevex.de.sweltweit.sifka_ui.NewsEventPagerAdapter;

public class HomeCellBuilder {

    /**
     * Receives every cell added by this builder; build returns its output.
     */
    private final ContentBuilder builder;

    public HomeCellBuilder() {
        builder = new ContentBuilder();
    }

    public HomeCellBuilder sectionHeader(@StringRes int resId) {
        builder.sectionHeader(new SimpleTextIdViewModel(resId));
        return this;
    }

    /**
     * Maps both model lists into pager content and gives the pager fixed Open.currentIssues
     * actions for news and events, plus the tab state and selection callback; the pager cell
     * itself has a None action. news and events must not be null, because mapNews and mapEvents
     * iterate over them directly.
     */
    public HomeCellBuilder newsEventPager(List<News> news, List<Event> events, HomeViewState.TabState state, TableViewModel.OnActionSelected onActionSelected) {
        builder.addCell(
                R.layout.news_event_pager,
                new NewsEventPagerAdapter(mapNews(news), mapEvents(events), Open.currentIssues("news"),
                        Open.currentIssues("events"), state, onActionSelected),
                new None());
        return this;
    }

    /**
     * Overload of the resource-id header above; a literal title goes into SimpleTextViewModel
     * instead of SimpleTextIdViewModel.
     */
    public HomeCellBuilder sectionHeader(String title) {
        builder.sectionHeader(new SimpleTextViewModel(title));
        return this;
    }

    /**
     * newNews is passed through as the fourth argument of extendabeButton, with 0 last; a null or
     * empty list gives the single no-favorites cell instead of country rows.
     */
    public HomeCellBuilder favoriteCountries(@StringRes int title, List<CountryDetail> countries, HomeViewState.ExtensionState extensionState, Integer newNews) {
        ContentBuilder.SectionContent content;
        if (countries != null && countries.size() > 0) {
            content = new CountryFavoriteCellBuilder(countries);
        } else {
            content = new EmptyFavoriteContentBuilder();
        }
        builder.extendabeButton(title, content, extensionState, newNews, 0);
        return this;
    }

    /**
     * Events and news favourites pass 0 for both trailing arguments of extendabeButton.
     */
    public HomeCellBuilder favoriteEvents(@StringRes int title, List<EventDetail> events, HomeViewState.ExtensionState extensionState) {
        ContentBuilder.SectionContent content;
        if (events != null && events.size() > 0) {
            content = new EventFavoriteCellBuilder(events);
        } else {
            content = new EmptyFavoriteContentBuilder();
        }
        builder.extendabeButton(title, content, extensionState, 0, 0);
        return this;
    }

    public HomeCellBuilder favoriteNews(@StringRes int title, List<NewsDetail> news, HomeViewState.ExtensionState extensionState) {
        ContentBuilder.SectionContent content;
        if (news != null && news.size() > 0) {
            content = new NewsFavoriteCellBuilder(news);
        } else {
            content = new EmptyFavoriteContentBuilder();
        }
        builder.extendabeButton(title, content, extensionState, 0, 0);
        return this;
    }

    public HomeCellBuilder favoriteSolutions(@StringRes int title, ArrayList<PrefsChecklist> solutions, HomeViewState.ExtensionState extensionState) {
        ContentBuilder.SectionContent content;
        if (solutions != null && solutions.size() > 0) {
            content = new SolutionFavoriteCellBuilder(solutions);
        } else {
            content = new EmptyFavoriteContentBuilder();
        }
        // Unlike the other sections, this one passes the list size and R.drawable.logo; for
        // example, three solutions give 3 and a null list gives 0.
        builder.extendabeButton(title, content, extensionState, solutions != null ? solutions.size() : 0, R.drawable.logo);
        return this;
    }

    /**
     * The contact sheet is the cell's tap action, while the insight Action travels inside the view
     * model.
     */
    public HomeCellBuilder contactPerson(Consultant consultant, Action insight) {
        builder.addCell(
                R.layout.contact_cell,
                new ContactCellAdapter(new ContactPersonItemViewModel(consultant, insight)),
                new ShowContactSheet(consultant)
        );
        return this;
    }

    /**
     * Delegates to ContentBuilder.grayButton, so that method chooses the layout and cell action.
     */
    public HomeCellBuilder button(@StringRes int label, Action action) {
        builder.grayButton(new ButtonCellViewModel(label, action));
        return this;
    }

    public CellInterface[] build() {
        return builder.build();
    }

    /**
     * Wraps each News in NewsPagerContent in list order; an empty list gives an empty result, and
     * mapEvents below does the same for Event.
     */
    private List<HomePagerContentInterface> mapNews(List<News> news) {
        final ArrayList<HomePagerContentInterface> ret = new ArrayList<>();
        for(News n : news) {
            ret.add(new NewsPagerContent(n));
        }
        return ret;
    }

    private List<HomePagerContentInterface> mapEvents(List<Event> events) {
        final ArrayList<HomePagerContentInterface> ret = new ArrayList<>();
        for(Event n : events) {
            ret.add(new EventPagerContent(n));
        }
        return ret;
    }

    class SolutionFavoriteCellBuilder implements ContentBuilder.SectionContent {

        final List<PrefsChecklist> solutions;

        SolutionFavoriteCellBuilder(List<PrefsChecklist> solutions) {
            this.solutions = solutions;
        }

        @Override
        public void create(ContentBuilder builder) {
            // Every item uses the same layout and adapter type; only the tap action depends on
            // isChecklist.
            for(PrefsChecklist item : solutions) {
                final HomeNewsEventFavoriteAdapter adapter =
                        new HomeNewsEventFavoriteAdapter(new SolutionDetailListViewModel(item));
                // Checklist entries open with an empty string as the second argument, the name,
                // the id passed through Integer.valueOf, and the note; other entries open by the
                // filename, turned into a string with String.valueOf, and the name.
                if (item.isChecklist) {
                    builder.addCell(R.layout.home_news_event_favorite_cell, adapter, Open.checklist(item.checklist,
                            "", item.name, Integer.valueOf(item.id), item.notiz));
                } else {
                    builder.addCell(R.layout.home_news_event_favorite_cell, adapter, Open.sulutions(
                            String.valueOf(item.filename), item.name));
                }
            }
        }
    }

    class NewsFavoriteCellBuilder implements ContentBuilder.SectionContent {

        final List<NewsDetail> news;

        NewsFavoriteCellBuilder(List<NewsDetail> news) {
            this.news = news;
        }

        @Override
        public void create(ContentBuilder builder) {
            for(NewsDetail item : news) {
                final HomeNewsEventFavoriteAdapter adapter =
                        new HomeNewsEventFavoriteAdapter(new NewsDetailListViewModel(item));
                // A tap opens the news detail by url and by the id turned into a string.
                builder.addCell(R.layout.home_news_event_favorite_cell, adapter, Open.newsDetail(item.url, String.valueOf(item.id)));
            }
        }
    }

    class EventFavoriteCellBuilder implements ContentBuilder.SectionContent {

        final List<EventDetail> events;

        EventFavoriteCellBuilder(List<EventDetail> events) {
            this.events = events;
        }

        @Override
        public void create(ContentBuilder builder) {
            for(EventDetail item : events) {
                final HomeNewsEventFavoriteAdapter adapter =
                        new HomeNewsEventFavoriteAdapter(new EventDetailListViewModel(item));
                // A tap opens the event detail by url alone.
                builder.addCell(R.layout.home_news_event_favorite_cell, adapter, Open.eventDetail(item.url));
            }
        }
    }

    class CountryFavoriteCellBuilder implements ContentBuilder.SectionContent {

        final List<CountryDetail> countries;

        CountryFavoriteCellBuilder(List<CountryDetail> countries) {
            this.countries = countries;
        }

        @Override
        public void create(ContentBuilder builder) {
            for(CountryDetail country : countries) {
                String newCount = "";
                // The new-news count is looked up per country name on the App instance; a count
                // above zero becomes the second text, so 4 shows as "4", while 0 leaves that text
                // empty.
                Integer newNews = App.getInstance().getNewNewsCount(country.name);
                if (newNews > 0) {
                    newCount = String.valueOf(newNews);
                }
                final HomeCountryCellAdapter adapter =
                        new HomeCountryCellAdapter(new TripleTextViewModel(country.name, newCount, ""));
                // A tap opens the country by name and iso3, with false as the third argument.
                builder.addCell(R.layout.home_country_favorite_cell, adapter, Open.country(country.name, country.iso3, false));
            }
        }
    }

    class EmptyFavoriteContentBuilder implements ContentBuilder.SectionContent {

        @Override
        public void create(ContentBuilder builder) {
            // Adds one placeholder cell with no data and no tap action, whichever section it
            // stands in for.
            builder.addCell(R.layout.no_favorites_cell, new EmptyAdapter(), new None());
        }
    }
}
