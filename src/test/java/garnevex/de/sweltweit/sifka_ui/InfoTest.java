package garnevex.de.sweltweit.sifka_ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.AppTestBase;
import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.sifka_logic.App;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info dialog (MainActivity.settingsSelected) and the pages it opens.
 */
public class InfoTest extends AppTestBase {

    @Test
    public void privacyPageFromServerAndTrackingSwitch() {
        MainActivity main = startMain();
        InfoFragment info = openInfo(main);
        click(list(info.getView()), "Datenschutz");
        settle(100);
        assertFalse(info.isAdded());

        SecondaryActivity privacy = open(shadowOf(main).getNextStartedActivity());
        ListView list = list(privacy.findViewById(R.id.fragment));
        String page = String.join("\n", texts(list));
        assertTrue(page.contains("Wir verarbeiten Ihre Profildaten nur"));
        assertTrue(page.contains("Anonymisierte Auswertung der App-Nutzung erlauben"));

        View tracking = row(list, R.id.switch_view).findViewById(R.id.switch_view);
        tracking.performClick();
        assertTrue(App.getInstance().getOptIn());
        tracking.performClick();
        assertFalse(App.getInstance().getOptIn());
    }

    @Test
    public void termsAndAboutFromServer() {
        MainActivity main = startMain();
        click(list(openInfo(main).getView()), "Nutzungsbedingungen");
        SecondaryActivity terms = open(shadowOf(main).getNextStartedActivity());
        assertTrue(String.join("\n", texts(list(terms.findViewById(R.id.fragment))))
                .contains("Die Inhalte dienen der Information und ersetzen keine Beratung."));

        click(list(openInfo(main).getView()), "Über diese App");
        SecondaryActivity about = open(shadowOf(main).getNextStartedActivity());
        assertTrue(String.join("\n", texts(list(about.findViewById(R.id.fragment))))
                .contains("S-weltweit begleitet Ihr Auslandsgeschäft"));
    }

    @Test
    public void notificationSwitchPerFavouriteCountrySendsProfile() {
        MainActivity main = startMain();
        assertFalse(texts(list(openInfo(main).getView())).contains("Benachrichtigungen"));
        CountryDetail france = App.gson().fromJson("{\"iso-3\":\"FRA\",\"name\":\"Frankreich\"}", CountryDetail.class);
        App.getInstance().toggleFavoriteCountry(france, false);
        settle();

        click(list(openInfo(main).getView()), "Benachrichtigungen");
        Intent intent = shadowOf(main).getNextStartedActivity();
        NotificationsSettingsActivity settings = Robolectric.buildActivity(NotificationsSettingsActivity.class, intent).setup().get();
        settle();
        RecyclerView recycler = settings.findViewById(R.id.settingsRecycler);
        assertEquals(1, recycler.getChildCount());
        View row = recycler.getChildAt(0);
        assertEquals("Frankreich", ((TextView) row.findViewById(R.id.text)).getText().toString());
        Switch push = row.findViewById(R.id.settingsSwitch);
        assertFalse(push.isChecked());

        push.performClick();
        settle();
        JsonObject country = StubServer.backend().profile("user-1").getAsJsonArray("countries").get(0).getAsJsonObject();
        assertEquals("FRA", country.get("countryISO3").getAsString());
        assertTrue(country.get("push").getAsBoolean());
        assertTrue(App.getInstance().isCountryPushEnabled(france));
    }

    /**
     * StaticWebContentService without the server: a page loaded before shows its cached server
     * copy, a page never loaded its bundled copy.
     */
    @Test
    public void staticPagesOfflineShowCachedOrBundledCopy() {
        MainActivity main = startMain();
        click(list(openInfo(main).getView()), "Datenschutz");
        open(shadowOf(main).getNextStartedActivity());
        StubServer.stop();

        click(list(openInfo(main).getView()), "Datenschutz");
        SecondaryActivity privacy = open(shadowOf(main).getNextStartedActivity());
        assertTrue(String.join("\n", texts(list(privacy.findViewById(R.id.fragment))))
                .contains("Wir verarbeiten Ihre Profildaten nur"));
        click(list(openInfo(main).getView()), "Nutzungsbedingungen");
        SecondaryActivity terms = open(shadowOf(main).getNextStartedActivity());
        assertTrue(String.join("\n", texts(list(terms.findViewById(R.id.fragment))))
                .contains("Dies ist die mitgelieferte Fassung."));
    }

    private static InfoFragment openInfo(MainActivity main) {
        main.settingsSelected();
        settle(100);
        return (InfoFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_info_tag");
    }

    private static SecondaryActivity open(Intent intent) {
        SecondaryActivity activity = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static ListView list(View root) {
        return root.findViewById(R.id.listview);
    }

    private static void click(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + texts(list));
    }

    private static View row(ListView list, int viewId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(viewId) != null) {
                return row;
            }
        }
        throw new AssertionError("no row with view " + viewId);
    }

    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
