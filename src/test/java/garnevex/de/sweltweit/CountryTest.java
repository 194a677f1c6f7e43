package garnevex.de.sweltweit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import garnevex.de.sweltweit.storage.Storage;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the country detail screen with its tabs and the favourite with push choice. */
public class CountryTest extends AppTestBase {

    @Test
    public void tabsShowTheCountryAndFavouriteWithPushIsSent() {
        startMain();
        CountryActivity activity = start(Open.country("USA", "USA", false), CountryActivity.class);
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);

        assertShows(list(activity), "Ländersteckbrief", "Länderberichte", "Intercultural Guide", "Länderrisiko",
                "Expertensuche", "Service", "Auslandsstandorte");
        tabHost.setCurrentTabByTag("countries");
        settle();
        assertShows(list(activity), "Merkblatt Zahlungsverkehr USA", "Reise- und Sicherheitshinweise USA");
        tabHost.setCurrentTabByTag("news");
        settle(1500);
        assertShows(list(activity), "Neue Zollregeln für Maschinenimporte", "Handel im Pazifikraum wächst");
        tabHost.setCurrentTabByTag("events");
        settle(1500);
        assertShows(list(activity), "Exporttag USA");

        // The star in the action bar asks for push; "Ja" stores the favourite and sends the profile
        Menu menu = find(activity.getWindow().getDecorView(), Toolbar.class).getMenu();
        menu.performIdentifierAction(R.id.action_favorite, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Benachrichtigungen", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1500);

        assertEquals("USA", App.getInstance().getFavoriteCountries().get(0).iso3);
        String userId = new Storage(application, App.gson()).userId.getItem().id;
        JsonObject sent = StubServer.backend().profile(userId).getAsJsonArray("countries").get(0).getAsJsonObject();
        assertEquals("USA", sent.get("countryISO3").getAsString());
        assertTrue(sent.get("push").getAsBoolean());
    }

    /** Starts the activity an Open action names, with its extras, and lets its data arrive. */
    static <T extends Activity> T start(Open open, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), open.activity).putExtras(open.bundle);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(1500);
        return activity;
    }

    /** Starts the activity that the given activity started last. */
    static Activity startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle(1500);
        return activity;
    }

    /** The list of the fragment on screen (the current tab's, or the only one). */
    static ListView list(FragmentActivity activity) {
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        View root = tabHost == null ? activity.findViewById(R.id.fragment)
                : activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        return root.findViewById(R.id.listview);
    }

    /** The texts of all rows, as the list's adapter binds them. */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /** Fails unless each part shows in some row of the list. */
    static void assertShows(ListView list, String... parts) {
        String shown = String.join("\n", texts(list));
        for (String part : parts) {
            assertTrue(part + " not in " + shown, shown.contains(part));
        }
    }

    /** Clicks the first row showing the text (or a text containing it), as the user would. */
    static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (String.join("\n", texts).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
