/*
 * Drives the app under Robolectric through the news and event paths: from the main list into the
 * current issues list, then into a detail screen whose menu items are fired directly. Each UI test
 * then checks the visible texts and HTML, the stored favourites, or the intent that was started.
 * The ended-favourite test uses the current time for the news favourite and fixed past instants
 * for the event favourite. The remaining tests call services, view models and App directly. They
 * cover the error state for a news item the server lacks, stored lists surviving a refused reload,
 * and new-news counting per country. The news() helper builds bare News items, and shareIntent()
 * reads the share intent back through reflection.
 */
package garnevex.de.sweltweit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.service_layer.events.EventService;
import garnevex.de.sweltweit.service_layer.news.NewsService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.event_list.EventListViewModel;
import garnevex.de.sweltweit.sifka_logic.news_list.NewsListViewModel;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.current_issues.CurrentIssuesActivity;
import garnevex.de.sweltweit.storage.Storage;

import static garnevex.de.sweltweit.ListRows.html;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.menu;
import static garnevex.de.sweltweit.ListRows.select;
import static garnevex.de.sweltweit.ListRows.texts;
import static garnevex.de.sweltweit.ListRows.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: news and event detail with favourite, share and calendar, and the "Alle News"/"Alle Termine" lists. */
public class NewsEventTest extends AppTestBase {

    @Test
    public void newsFromAlleNewsShowsItsContentIsMarkedReadFavouritedAndShared() throws Exception {
        MainActivity main = startMain();
        // This is checked before any detail opens, so the later zero shows that opening this news
        // item marked it read.
        assertEquals(1, (int) App.getInstance().getNewNewsCount("USA"));
        // The first row of the main list carries the action button that leads to the current
        // issues screen, as the class check below confirms.
        list(main).getChildAt(0).findViewById(R.id.action_button).performClick();
        FragmentActivity issues = startNext(main);
        assertEquals(CurrentIssuesActivity.class, issues.getClass());
        assertTrue(texts(list(issues)).containsAll(Arrays.asList("Neue Zollregeln für Maschinenimporte",
                "Handel im Pazifikraum wächst", "Frankreich senkt Unternehmenssteuer")));

        select(list(issues), "Neue Zollregeln für Maschinenimporte");
        FragmentActivity detail = startNext(issues);
        assertTrue(texts(list(detail)).containsAll(Arrays.asList("Neue Zollregeln für Maschinenimporte", "Land: USA",
                "Merkblatt Zoll (PDF)")));
        // The body text sits in an HTML view rather than a plain text row, so it is searched
        // through html() and not texts().
        assertTrue(html(list(detail)).contains("vereinfachte Verfahren"));
        assertEquals(0, (int) App.getInstance().getNewNewsCount("USA"));

        Menu menu = menu(detail);
        // performIdentifierAction runs the same handler as a tap on the favourite item; the first
        // call adds the news item, and the second call below removes it again.
        menu.performIdentifierAction(R.id.action_favorite, 0);
        settle();
        // The stored favourite is keyed by its API URL, while the share text below uses the page
        // URL, so the two must not be mixed up.
        assertEquals(base() + "api/news/101", storage().newsFavorites.getItems().get(0).url);
        // The item's title has switched to the unmark text, so the menu reflects the new favourite
        // state without reopening the screen.
        assertEquals(application.getString(R.string.unmark_favorite), menu.findItem(R.id.action_favorite).getTitle().toString());
        menu.performIdentifierAction(R.id.action_favorite, 0);
        settle();
        assertTrue(storage().newsFavorites.getItems().isEmpty());

        // Only the start is pinned: the page URL followed by a blank line. Whatever text follows
        // the link is left open.
        assertTrue(shareIntent(detail).getStringExtra(Intent.EXTRA_TEXT).startsWith(base() + "files/pages/news_101.html\n\n"));
    }

    @Test
    public void eventFromAlleTermineIsSavedToTheCalendar() throws Exception {
        MainActivity main = startMain();
        View pagerRow = list(main).getChildAt(0);
        // A touch-up on the event tab switches the pager row to events before its action button is
        // pressed, so the button leads to the event list instead of the news list.
        touch(pagerRow.findViewById(R.id.event_tab), MotionEvent.ACTION_UP);
        pagerRow.findViewById(R.id.action_button).performClick();
        FragmentActivity issues = startNext(main);
        // an S-event is marked with the calendar glyph
        assertTrue(texts(list(issues)).containsAll(Arrays.asList("\uf073 - Exporttag USA", "Messe Canton Fair")));

        select(list(issues), "\uf073 - Exporttag USA");
        FragmentActivity detail = startNext(issues);
        assertTrue(texts(list(detail)).containsAll(Arrays.asList("Land: USA", "Veranstaltung in Frankfurt am Main")));
        assertTrue(html(list(detail)).contains("Vorträge und Gespräche"));

        // Saving does not write to the calendar itself; it starts a system insert intent, which is
        // read back as the next started activity.
        menu(detail).performIdentifierAction(R.id.action_save, 0);
        Intent insert = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Exporttag USA", insert.getStringExtra(CalendarContract.Events.TITLE));
        // Begin and end are compared as epoch milliseconds of UTC instants, so the check does not
        // depend on the host's time zone.
        assertEquals(Instant.parse("2024-09-12T09:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Instant.parse("2024-09-12T16:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Beispielstraße 1 60311 Frankfurt am Main", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The getter's default is true, so this passes only if the extra is present and set to
        // false.
        assertFalse(insert.getBooleanExtra(CalendarContract.Events.ALL_DAY, true));

        // at the default width the share item sits in the bar, served by its provider
        MenuItemImpl share = (MenuItemImpl) menu(detail).findItem(R.id.menu_item_share);
        // requiresActionButton reflects the item's always-show setting, while isActionButton shows
        // that the bar actually placed it.
        assertTrue(share.requiresActionButton());
        assertTrue(share.isActionButton());
        assertTrue(shareIntent(detail).getStringExtra(Intent.EXTRA_TEXT).startsWith(base() + "files/pages/event_201.html\n\n"));
    }

    /** ListFragment offers to remove a favourite whose time has passed, and only then. */
    @Test
    public void anEndedFavouriteIsOfferedForRemoval() {
        startMain();
        // The news favourite is stamped with the current time, so it has not ended; the event's
        // end instant is fixed and already past, so it has.
        NewsDetail news = App.gson().fromJson("{\"id\":101,\"url\":\"" + base() + "api/news/101\"}", NewsDetail.class);
        news.date = new Date();
        App.getInstance().toggleFavoriteNews(news);
        EventDetail event = App.gson().fromJson("{\"id\":201,\"url\":\"" + base() + "api/dates/201\","
                + "\"date\":\"2024-09-12T09:00:00Z\",\"enddate\":\"2024-09-12T16:00:00Z\"}", EventDetail.class);
        App.getInstance().toggleFavoriteEvent(event);

        // (the latest dialog so far is the day's survey)
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        start(Open.newsDetail(news.url, "101"), SecondaryActivity.class);
        // The same dialog object is still the latest, which proves that opening the unexpired news
        // raised no dialog of its own.
        assertSame(survey, ShadowAlertDialog.getLatestAlertDialog());

        Activity detail = start(Open.eventDetail(event.url), SecondaryActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Event abgelaufen", shadowOf(dialog).getTitle().toString());
        // Confirming the positive button removes the event favourite and finishes the detail
        // activity, as both assertions below check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(App.getInstance().getFavoriteById(event.url, "event"));
        assertTrue(detail.isFinishing());
    }

    /** A news the server doesn't have shows the error state, not an empty page. */
    @Test
    public void unknownNewsShowsTheError() {
        startMain();
        SecondaryActivity detail = start(Open.newsDetail(base() + "api/news/999", "999"), SecondaryActivity.class);
        ListFragment fragment = (ListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The state is read from the view model of the fragment in the activity's container, not
        // from the activity.
        assertEquals(LoadState.ERROR, fragment.getViewModel().loadStateChanges.getState());
    }

    /** A reload the server refuses (404 for a Garnevex it doesn't know) keeps the stored news and events. */
    @Test
    public void refusedReloadKeepsTheStoredNewsAndEvents() {
        Storage storage = storage();
        // The stores are filled directly, without a server round trip, so the test can see whether
        // the failed reload overwrites them.
        storage.news.setItem(Arrays.asList(news(101, "USA", 0)));
        Event event = new Event();
        event.id = 201;
        storage.events.setItem(Arrays.asList(event));
        Client client = new Client(App.gson());
        // One client with this code serves both services, so the news reload and the event reload
        // are both refused.
        client.setBlz("99999999");
        NewsService newsService = new NewsService(client, storage.news);
        // add returns the view model it registers, so the same object can be checked for the load
        // state once the load has run.
        NewsListViewModel news = newsService.add(new NewsListViewModel());
        newsService.load(true);
        EventService eventService = new EventService(client, storage.events);
        EventListViewModel events = eventService.add(new EventListViewModel());
        eventService.load(true);
        settle();
        assertEquals(LoadState.ERROR, news.loadStateChanges.getState());
        assertEquals(LoadState.ERROR, events.loadStateChanges.getState());
        // storage() is read again, so this checks what is stored now and not just the lists that
        // were put in.
        assertEquals(101, storage().news.getItem().get(0).id);
        assertEquals(201, storage().events.getItem().get(0).id);
    }

    /** App counts new news per country (comma lists, flag 1, not yet read) until they are read. */
    @Test
    public void newNewsAreCountedPerCountryUntilRead() {
        App app = App.getInstance();
        // News 7 is new for both China and USA, 9 is new for USA, and 10 has flag 0. So USA counts
        // 7 and 9, giving 2; China counts 7, giving 1; and the total counts the distinct news
        // items 7 and 9, giving 2 rather than the per-country sum of 3.
        List<News> fresh = Arrays.asList(news(7, "China, USA", 1), news(9, "USA", 1), news(10, "USA", 0));
        app.countUnreadCountryNews(fresh);
        assertEquals(2, (int) app.getNewNewsCount("USA"));
        assertEquals(1, (int) app.getNewNewsCount("China"));
        assertEquals(2, (int) app.getAllNewNewsCount());

        // Marking 7 read drops it from each country in its comma list: USA goes from 2 to 1 and
        // China from 1 to 0.
        app.markNewsRead("7", "China, USA");
        assertEquals(1, (int) app.getNewNewsCount("USA"));
        assertEquals(0, (int) app.getNewNewsCount("China"));
        // a recount leaves read news out
        app.countUnreadCountryNews(fresh);
        // Only news 9 is still new, so the total is 1 even though the same three items are counted
        // again.
        assertEquals(1, (int) app.getAllNewNewsCount());
    }

    /**
     * Builds a bare News with only its id, comma-separated country list and new flag set; as the
     * counting test shows, flag 1 means new.
     */
    private static News news(int id, String country, int flag) {
        News news = new News();
        news.id = id;
        news.country = country;
        news.newNews = flag;
        return news;
    }

    /** The intent the share item's ShareActionProvider hands to the chosen app. */
    private static Intent shareIntent(Activity activity) throws Exception {
        // ActivityChooserModel is not public API, so its static get is found by class name and
        // called reflectively. It returns the model kept under the share history file name, which
        // is where ShareActionProvider stores the intent it was given.
        Method get = Class.forName("androidx.appcompat.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
        get.setAccessible(true);
        // The receiver is null because get is static; the default history file name selects the
        // same model the share provider uses.
        Object model = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method getIntent = model.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        return (Intent) getIntent.invoke(model);
    }
}
