/*
 * Robolectric tests of the info dialog shown by MainActivity.settingsSelected and of the pages
 * reached from its list. They cover the privacy and about pages loaded from the server, the
 * notifications link and its per-country settings screen, and the offline fallback of static
 * pages. openInfo opens the dialog and finds it by its tag. Selecting a row then either starts a
 * SecondaryActivity that startNext picks up, or starts an intent that the test builds into an
 * activity with Robolectric.buildActivity. The notification tests first set favourite countries
 * through App and then read what the app sent from StubServer.backend().
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import garnevex.de.sweltweit.AppTestBase;
import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.sifka_logic.App;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.assertShows;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.row;
import static garnevex.de.sweltweit.ListRows.select;
import static garnevex.de.sweltweit.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info dialog (MainActivity.settingsSelected) and the pages it opens.
 */
public class InfoTest extends AppTestBase {

    @Test
    public void privacyPageFromServerAndTrackingSwitch() throws Exception {
        MainActivity main = startMain();
        InfoFragment info = openInfo(main);
        select(list(info), "Datenschutz");
        settle(100);
        // Choosing a row dismisses the dialog, so after settling the fragment is no longer added.
        assertFalse(info.isAdded());

        SecondaryActivity privacy = startNext(main);
        ListView list = list(privacy);
        assertShows(list, "Wir verarbeiten Ihre Profildaten nur", "Anonymisierte Auswertung der App-Nutzung erlauben");

        // The opt-in row is found by its switch view rather than by its text. The first click
        // turns App's opt-in on and the second turns it off, so it starts out off.
        View tracking = rowWith(list, R.id.switch_view).findViewById(R.id.switch_view);
        tracking.performClick();
        assertTrue(App.getInstance().getOptIn());
        tracking.performClick();
        assertFalse(App.getInstance().getOptIn());
    }

    @Test
    public void aboutFromServer() throws Exception {
        MainActivity main = startMain();
        select(list(openInfo(main)), "Über diese App");
        assertShows(list((SecondaryActivity) startNext(main)), "Garnevex Weltweit begleitet Ihr Auslandsgeschäft");
    }

    @Test
    public void notificationSwitchPerFavouriteCountrySendsProfile() {
        MainActivity main = startMain();
        // With no favourite country set, the info list has no notifications row; it appears once
        // France is added below.
        assertFalse(texts(list(openInfo(main))).contains("Benachrichtigungen"));
        CountryDetail france = App.gson().fromJson("{\"iso-3\":\"FRA\",\"name\":\"Frankreich\"}", CountryDetail.class);
        App.getInstance().toggleFavoriteCountry(france, false);
        settle();

        // the link carries the count of unread inbox messages
        View link = row(list(openInfo(main)), "Benachrichtigungen");
        // With the stub's inbox data, the badge on the link shows 2.
        assertEquals("2", ((TextView) link.findViewById(R.id.badge_count)).getText().toString());
        select(list(openInfo(main)), "Benachrichtigungen");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent is built into NotificationsSettingsActivity by hand, since
        // Robolectric does not launch activities on its own.
        NotificationsSettingsActivity settings = Robolectric.buildActivity(NotificationsSettingsActivity.class, intent).setup().get();
        settle();
        RecyclerView recycler = settings.findViewById(R.id.settingsRecycler);
        // With a single favourite country the recycler holds one row: the country name and a push
        // switch that starts off.
        assertEquals(1, recycler.getChildCount());
        View row = recycler.getChildAt(0);
        assertEquals("Frankreich", ((TextView) row.findViewById(R.id.text)).getText().toString());
        Switch push = row.findViewById(R.id.settingsSwitch);
        assertFalse(push.isChecked());

        // Turning the switch on makes the app send its profile. The backend then stores France's
        // ISO-3 code with push set to true, and App reports push as on too.
        push.performClick();
        settle();
        // user-1 is the id the backend hands to the first user it creates.
        JsonObject country = StubServer.backend().profile("user-1").getAsJsonArray("countries").get(0).getAsJsonObject();
        assertEquals("FRA", country.get("countryISO3").getAsString());
        assertTrue(country.get("push").getAsBoolean());
        assertTrue(App.getInstance().isCountryPushEnabled(france));
    }

    @Test
    public void recycledSwitchRowLeavesTheFormerCountrysPush() {
        MainActivity main = startMain();
        CountryDetail france = App.gson().fromJson("{\"iso-3\":\"FRA\",\"name\":\"Frankreich\"}", CountryDetail.class);
        App.getInstance().toggleFavoriteCountry(france, false);
        // USA is added as a second favourite; the check below relies on its push being on while
        // France's is off.
        App.getInstance().toggleFavoriteCountry(App.gson().fromJson("{\"iso-3\":\"USA\",\"name\":\"USA\"}", CountryDetail.class), true);
        settle();
        select(list(openInfo(main)), "Benachrichtigungen");
        NotificationsSettingsActivity settings = Robolectric.buildActivity(NotificationsSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView recycler = settings.findViewById(R.id.settingsRecycler);
        View row = recycler.getChildAt(0);
        assertEquals("Frankreich", ((TextView) row.findViewById(R.id.text)).getText().toString());

        // scrolling reuses France's row for USA, whose push is on
        recycler.getAdapter().bindViewHolder(recycler.getChildViewHolder(row), 1);
        settle();
        assertFalse(App.getInstance().isCountryPushEnabled(france));
    }

    /**
     * StaticWebContentService without the server: a page loaded before shows its cached server
     * copy, a page never loaded its bundled copy.
     */
    @Test
    public void staticPagesOfflineShowCachedOrBundledCopy() throws Exception {
        MainActivity main = startMain();
        // The privacy page is loaded once while the server runs, so its server copy gets cached;
        // only then is the server stopped.
        select(list(openInfo(main)), "Datenschutz");
        startNext(main);
        StubServer.stop();

        select(list(openInfo(main)), "Datenschutz");
        // Offline, the privacy page still shows the server text from the cache, while the terms
        // page, which was never loaded, shows the copy bundled with the app.
        assertShows(list((SecondaryActivity) startNext(main)), "Wir verarbeiten Ihre Profildaten nur");
        select(list(openInfo(main)), "Nutzungsbedingungen");
        assertShows(list((SecondaryActivity) startNext(main)), "Dies ist die mitgelieferte Fassung.");
    }

    /**
     * settingsSelected adds the dialog under the tag fragment_info_tag. The lookup gives null if
     * no fragment holds that tag after settling.
     */
    private static InfoFragment openInfo(MainActivity main) {
        main.settingsSelected();
        settle(100);
        return (InfoFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_info_tag");
    }

    /**
     * Asks the adapter for a fresh view of each position, with no convertView, and returns the
     * first one that contains the given view id. The test fails with an AssertionError if no row
     * has it.
     */
    private static View rowWith(ListView list, int viewId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(viewId) != null) {
                return row;
            }
        }
        throw new AssertionError("no row with view " + viewId);
    }
}
