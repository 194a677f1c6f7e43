/*
 * Robolectric tests of the Home tab of MainActivity, driven through the ListRows helpers as a user
 * would touch and tap it. The Home list's first row holds a pager whose news and event tabs swap
 * its pages and its action button text. Favourites and the favourite consultant are set on the App
 * singleton before the activity starts, so the list is built with them. The inbox badge and the
 * settings item are reached through the action bar menu. The counts and texts checked come from
 * the fixture data behind base().
 */
package garnevex.de.sweltweit;

import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewModel;
import garnevex.de.sweltweit.sifka_ui.InfoFragment;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;

import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.menu;
import static garnevex.de.sweltweit.ListRows.shown;
import static garnevex.de.sweltweit.ListRows.texts;
import static garnevex.de.sweltweit.ListRows.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the Home tab with its news/events pager, favourites, favourite consultant, inbox badge and settings. */
public class HomeTest extends AppTestBase {

    @Test
    public void pagerShowsTheTopNewsAndEventsAndOpensTheTappedOne() {
        // The pager is not a separate screen: it lives in the list's first child, so the row is
        // fetched and its pager looked up inside it.
        MainActivity main = startMain();
        View pagerRow = list(main).getChildAt(0);
        ViewPager pager = pagerRow.findViewById(R.id.viewPager);
        // The news tab is active at start and shows three pages. The date text shows the format:
        // the news dated 2024-06-03 in the favourites test appears here as 03.06.2024.
        assertEquals(3, pager.getAdapter().getCount());
        List<String> shown = shown(pager);
        assertTrue(shown.contains("Neue Zollregeln für Maschinenimporte"));
        assertTrue(shown.contains("03.06.2024"));
        assertEquals("Alle News", ((TextView) pagerRow.findViewById(R.id.action_button)).getText().toString());

        // The tab is switched by an ACTION_UP touch alone. The same adapter then counts two
        // events, and the action button's text changes with it.
        touch(pagerRow.findViewById(R.id.event_tab), MotionEvent.ACTION_UP);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shown(pager).contains("Exporttag USA"));
        assertEquals("Alle Termine", ((TextView) pagerRow.findViewById(R.id.action_button)).getText().toString());

        // A DOWN followed by an UP at the pager's centre counts as a tap on the current page. The
        // first event opens in SecondaryActivity with the type eventDetails and that event's URL.
        touch(pager, MotionEvent.ACTION_DOWN);
        touch(pager, MotionEvent.ACTION_UP);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondaryActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("eventDetails", detail.getStringExtra("type"));
        assertEquals(base() + "api/dates/201", detail.getStringExtra("eventURL"));
    }

    @Test
    public void tapOnThePagerWithoutEventsOpensNothing() {
        MainActivity main = startMain();
        // The Home tab's fragment is found under the tag "0". Its view model is cast to
        // HomeViewModel so the events can be emptied directly instead of through the server.
        HomeViewModel home = (HomeViewModel) ((ListFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getViewModel();
        home.setEvents(new ArrayList<>());
        settle();
        // The pager row is looked up again after settle, because the emptied events rebuild the
        // list.
        View pagerRow = list(main).getChildAt(0);
        touch(pagerRow.findViewById(R.id.event_tab), MotionEvent.ACTION_UP);
        ViewPager pager = pagerRow.findViewById(R.id.viewPager);
        assertEquals(0, pager.getAdapter().getCount());

        // With zero pages, the same DOWN and UP tap must start no activity at all, so the next
        // started activity is null.
        touch(pager, MotionEvent.ACTION_DOWN);
        touch(pager, MotionEvent.ACTION_UP);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void favouritesAndTheFavouriteConsultantShow() {
        // Each favourite is parsed by Gson from minimal JSON holding just the fields these rows
        // show. It is stored before startMain, so the first build of the Home list already
        // contains it.
        App app = App.getInstance();
        app.toggleFavoriteNews(App.gson().fromJson("{\"id\":101,\"title\":\"Neue Zollregeln für Maschinenimporte\","
                + "\"country\":\"USA\",\"date\":\"2024-06-03T08:00:00Z\",\"url\":\"" + base() + "api/news/101\"}", NewsDetail.class));
        app.toggleFavoriteEvent(App.gson().fromJson("{\"id\":201,\"title\":\"Exporttag USA\",\"country\":\"USA\","
                + "\"date\":\"2024-09-12T09:00:00Z\",\"url\":\"" + base() + "api/dates/201\"}", EventDetail.class));
        app.toggleFavoriteCountry(App.gson().fromJson("{\"name\":\"USA\",\"iso-3\":\"USA\"}", CountryDetail.class), false);
        // Only the consultant's id is given; the test then expects the list to show that
        // consultant's name instead of the default consultant's.
        app.setFavoriteConsultant(App.gson().fromJson("{\"id\":2}", Consultant.class));

        MainActivity main = startMain();
        ListView list = list(main);
        // Each section is opened separately by its header row; a closed section contributes none
        // of its favourites to texts.
        expand(list, "Länder");
        expand(list, "Termine");
        expand(list, "News");
        // a new favourite rebuilds the list; the S-Lösungen section, without favourites, stays closed
        App.getInstance().toggleFavoriteCountry(App.gson().fromJson("{\"name\":\"Frankreich\",\"iso-3\":\"FRA\"}", CountryDetail.class), false);
        // The second country added after start makes the list rebuild, which must keep the opened
        // sections open.
        settle();
        // texts binds every adapter position fresh, so rows scrolled off screen are checked too.
        List<String> shown = texts(list);
        assertTrue(shown.contains("Frankreich"));
        // The placeholder for an empty section must not appear once every opened section has
        // favourites.
        assertFalse(shown.contains("Sie haben noch keine Favoriten gespeichert."));
        assertTrue(shown.contains("USA"));
        assertTrue(shown.contains("Exporttag USA"));
        assertTrue(shown.contains("Neue Zollregeln für Maschinenimporte"));
        // the favourite, not the default consultant
        assertTrue(shown.contains("Jonas Keller"));
        assertFalse(shown.contains("Dr. Anna Berger"));
    }

    @Test
    public void inboxBadgeCountsTheUnreadAndTheMenuOpensInboxAndSettings() {
        // The badge counts the unread inbox messages: the two published ones in the fixture data,
        // none of them read yet.
        MainActivity main = startMain();
        Menu menu = menu(main);
        View inbox = menu.findItem(R.id.action_inbox).getActionView();
        TextView badge = inbox.findViewById(R.id.badge_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // The click goes to the action view itself, not to the menu item, and opens
        // SecondaryActivity hosting the inbox list fragment.
        inbox.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("InboxListFragment", opened.getStringExtra("fragmentType"));

        // Settings opens no activity; it adds an InfoFragment to MainActivity under the tag
        // fragment_info_tag.
        menu.performIdentifierAction(R.id.action_settings, 0);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_info_tag") instanceof InfoFragment);
    }

    /** Opens the favourites section with the title (its section row, not the pager tab of that name). */
    private static void expand(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row from scratch, so positions off
            // screen are searched too.
            View row = list.getAdapter().getView(i, null, list);
            TextView button = row.findViewById(R.id.button_title);
            // Only section headers have a button_title view, so a pager tab with the same text is
            // never matched.
            if (button != null && button.getText().toString().equals(title)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        // A title with no header row fails the test instead of silently leaving the section
        // closed.
        throw new AssertionError("no section " + title);
    }
}
