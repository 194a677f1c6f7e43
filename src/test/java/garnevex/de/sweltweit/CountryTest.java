/*
 * Checks the country screen for USA and Japan: what each tab lists, the favourite star with its
 * push question, which tabs are disabled, and that the screen stops observing the news count once
 * it is gone. Tabs are switched by clicking their tab views and settling the loop before reading
 * the shared list. The favourite test reads the result both from the app's stored favourites and
 * from the profile the stub backend received for the user. The last test builds the activity with
 * a Robolectric controller so it can drive the lifecycle to destroy.
 */
package garnevex.de.sweltweit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentTabHost;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.assertShows;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the country detail screen with its tabs and the favourite with push choice. */
public class CountryTest extends AppTestBase {

    @Test
    public void tabsShowTheCountryAndFavouriteWithPushIsSent() {
        startMain();
        CountryActivity activity = start(Open.country("USA", "USA", false), CountryActivity.class);
        // The tabs live in a FragmentTabHost under the framework's tabhost id; the shadows in this
        // package let the framework fill its TabWidget.
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);

        // The first tab's list holds the info cells that the report tests open.
        assertShows(list(activity), "Ländersteckbrief", "Länderberichte", "Intercultural Guide", "Länderrisiko",
                "Expertensuche", "Service", "Auslandsstandorte");
        // Clicking the tab view switches the content; the list is then looked up again, as each
        // tab brings its own list.
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        settle();
        assertShows(list(activity), "Merkblatt Zahlungsverkehr USA", "Reise- und Sicherheitshinweise USA");
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        settle(1500);
        assertShows(list(activity), "Neue Zollregeln für Maschinenimporte", "Handel im Pazifikraum wächst");
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        settle(1500);
        assertShows(list(activity), "Exporttag USA");

        // The star in the action bar asks for push; "Ja" stores the favourite and sends the profile
        menu(activity).performIdentifierAction(R.id.action_favorite, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Benachrichtigungen", shadowOf(dialog).getTitle().toString());
        // The positive button accepts push, which the sent profile shows as push true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1500);

        // The favourite is stored first in the app's list, as no other favourite exists in this
        // test.
        assertEquals("USA", App.getInstance().getFavoriteCountries().get(0).iso3);
        // The stub backend keeps the profile the app sent, keyed by the test's user id; its first
        // country entry is the new favourite.
        JsonObject sent = StubServer.backend().profile(userId()).getAsJsonArray("countries").get(0).getAsJsonObject();
        assertEquals("USA", sent.get("countryISO3").getAsString());
        assertTrue(sent.get("push").getAsBoolean());
    }

    @Test
    public void countryWithoutNewsAndEventsOpensWithTheirTabsDisabled() {
        startMain();
        CountryActivity activity = start(Open.country("Japan", "JPN", false), CountryActivity.class);
        TabWidget tabs = ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();

        // Japan has no news or events, yet all five tabs are still built.
        assertEquals(5, tabs.getTabCount());
        // Indices 2 and 3 are the news and event tabs, which stay in place but disabled.
        boolean[] enabled = {true, true, false, false, true};
        for (int i = 0; i < enabled.length; i++) {
            assertEquals("tab " + i, enabled[i], tabs.getChildTabViewAt(i).isEnabled());
        }
    }

    @Test
    public void leftCountryScreenNoLongerFollowsTheNewsCount() {
        startMain();
        Open open = Open.country("USA", "USA", false);
        // The activity is built by hand, not through start, so the controller can later drive
        // pause, stop and destroy.
        ActivityController<CountryActivity> controller = Robolectric.buildActivity(CountryActivity.class,
                new Intent(application, open.activity).putExtras(open.bundle)).setup();
        settle();
        // While the screen is shown it observes the app's news count.
        assertTrue(App.getInstance().newNewsCounted.hasObservers());

        controller.pause().stop().destroy();
        // After destroy no observer is left, so the app no longer holds on to the finished screen.
        assertFalse(App.getInstance().newNewsCounted.hasObservers());
    }
}
