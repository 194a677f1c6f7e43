/*
 * Drives MainActivity and AssignmentActivity under Robolectric through the start sequence, then
 * checks the startup services directly. The UI tests build an activity and let queued work run
 * with settle. They then read the overlay fragment found by its tag, the alerts Robolectric
 * records as shown, and the profile the stub server holds for the user. Choices such as accepted
 * terms, the privacy notice and a selected Garnevex are set through App before launch, so each
 * launch begins at a different point of the sequence.
 */
package garnevex.de.sweltweit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.stream.Stream;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.HideOverlayFragment;
import garnevex.de.sweltweit.base_logic.cell_action.ShowOverlayFragment;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.Version;
import garnevex.de.sweltweit.service_layer.app_start.AppStartupService;
import garnevex.de.sweltweit.service_layer.app_start.VersionService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.AssignmentActivity;
import garnevex.de.sweltweit.sifka_ui.ForceUpdateFragment;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.assignment.AssignmentFragment;
import garnevex.de.sweltweit.sifka_ui.assignment.AssignmentSelectFragment;
import garnevex.de.sweltweit.sifka_ui.launch_screen.LaunchFragment;
import garnevex.de.sweltweit.storage.SimpleStorage;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.click;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start sequence, the start-menu alerts, the change of Garnevex and the version and startup
 * rules they rest on.
 */
public class StartupTest extends AppTestBase {

    /**
     * Gives newVersionHintShowsUntilDismissed a fresh folder for its copy of the sample data,
     * which JUnit removes after each test.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Test
    public void firstStartLeadsThroughTermsAndAssignmentToHome() {
        // setup() runs the activity through create, start and resume, so the start sequence has
        // already begun before the first check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        assertTrue(overlay(activity) instanceof LaunchFragment);

        settle(4500);
        Fragment terms = overlay(activity);
        assertTrue(terms instanceof ListFragment);
        // The terms come as a ListFragment whose "type" argument tells it which list to show.
        assertEquals("intro_termsOfUse", terms.getArguments().getString("type"));
        click(terms, "Akzeptieren");
        settle();

        Fragment assignment = overlay(activity);
        assertTrue(assignment instanceof AssignmentFragment);
        ((EditText) assignment.getView().findViewById(R.id.searchField)).setText("muster");
        settle();
        select(list(assignment), "Garnevex Musterstadt");
        // The longer wait lets the assignment reach the server before the profile is read below.
        settle(1500);

        assertNull(overlay(activity));
        assertEquals("Garnevex Musterstadt", homeTitle(activity));
        // 12345678 is the BLZ the stub server stored for Garnevex Musterstadt in the user's
        // profile.
        assertEquals(12345678, assigned(sentProfile()));
    }

    @Test
    public void newVersionHintShowsUntilDismissed() throws Exception {
        // The sample data with a server that offers version 2.7 without forcing it
        Path source = Paths.get("stubs/data");
        Path data = temporary.newFolder().toPath();
        // Files.walk lists the tree parents first, so each directory is created before the files
        // inside it.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(source.relativize(file).toString());
                // The source root relativizes to an empty path, which resolves to the target
                // folder itself and is skipped as an existing directory; every other directory is
                // new, and Files.copy creates it empty before the later entries fill it.
                if (!Files.isDirectory(copy)) {
                    Files.copy(file, copy);
                }
            }
        }
        // TRUNCATE_EXISTING without CREATE requires versions.json to exist already in the copy;
        // its content is replaced by one Android entry that offers 2.7 with forceUpdate false.
        Files.write(data.resolve("versions.json"), ("{\"versions\": [{\"os\": \"android\", \"version\": \"2.7\", \"title\": \"Garnevex Weltweit 2.7\","
                + " \"text\": \"Eine neue Version ist verfügbar.\", \"forceUpdate\": false}]}").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.TRUNCATE_EXISTING);
        String base = StubServer.start(data.toFile(), 0);
        System.setProperty("sweltweit.api.url", base + "api/");
        startMain();
        settle(3000);
        // After the 3-second wait the hint for 2.7 is on screen, since 2.7 is newer than the
        // running version and not forced.
        AlertDialog hint = showing("Garnevex Weltweit 2.7");
        assertEquals("Eine neue Version ist verfügbar.", shadowOf(hint).getMessage().toString());

        // Cancel dismisses the hint, and the fresh launch after it must no longer show the same
        // version.
        tap(hint, application.getString(android.R.string.cancel));
        launch();
        assertNull(showing("Garnevex Weltweit 2.7"));
    }

    @Test
    public void selectedGarnevexNowAvailableIsOffered() {
        // Terms and privacy are marked done, so no overlay and no privacy alert stands in front of
        // the switch offer.
        App.getInstance().acceptTermsOfUse();
        App.getInstance().setPrivacySeen();
        // Picked while it did not take part, then a participating one was assigned
        App.getInstance().selectedGarnevex(garnevex(12345678, "Garnevex Musterstadt", false));
        App.getInstance().selectedGarnevex(garnevex(55555555, "Garnevex Leasing Nord", true));
        launch();
        // Accepting the offer switches to the earlier pick, 12345678, both in App and in the
        // profile on the server.
        tap(showing("Ihre Garnevex ist jetzt dabei"), "Zur Garnevex wechseln");
        assertEquals("12345678", App.getBLZ());
        assertEquals(12345678, assigned(sentProfile()));
    }

    @Test
    public void privacyChoiceReachesAnalyticsAndIsRemembered() {
        App.getInstance().acceptTermsOfUse();
        App.getInstance().selectedGarnevex(garnevex(12345678, "Garnevex Musterstadt", true));
        launch();
        tap(showing("Hinweis"), "Zustimmen");
        assertTrue(analyticsEnabled());
        assertTrue(App.getInstance().hasPrivacySeen());

        launch();
        assertNull(showing("Hinweis"));

        // Clearing the PrivacySeen preferences makes the notice unseen again; commit writes
        // synchronously, so the next launch already reads the cleared file.
        application.getSharedPreferences("PrivacySeen", Context.MODE_PRIVATE).edit().clear().commit();
        launch();
        tap(showing("Hinweis"), "Ablehnen");
        assertFalse(analyticsEnabled());
        // Declining also counts as seen, so a refusal is not asked again either.
        assertTrue(App.getInstance().hasPrivacySeen());
    }

    @Test
    public void garnevexIsChangedFromTheInfoDialog() {
        MainActivity main = startMain();
        // settingsSelected opens the info dialog, which can be found by its tag once settle has
        // run the fragment transaction.
        main.settingsSelected();
        settle();
        DialogFragment info = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_info_tag");
        click(info, "Garnevex ändern");

        // Robolectric only records the started activity, so the test takes its intent and builds
        // AssignmentActivity itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AssignmentActivity.class.getName(), intent.getComponent().getClassName());
        AssignmentActivity change = Robolectric.buildActivity(AssignmentActivity.class, intent).setup().get();
        settle();
        select(list(change), "Garnevex Leasing Nord");

        // Selecting a row finishes the activity, and the new BLZ is already in App and on the
        // server without a further settle.
        assertTrue(change.isFinishing());
        assertEquals("55555555", App.getBLZ());
        assertEquals(55555555, assigned(sentProfile()));
    }

    @Test
    public void versionRules() {
        VersionService service = new VersionService(null);
        assertFalse(service.shouldForceUpdate());
        assertFalse(service.shouldNotifyAboutNewVersion());
        assertFalse(service.shouldPerformNetworkRequests());

        // Parts compare as numbers: 2.10 is newer than 2.6
        service.setVersion(version("2.10", true));
        // With a newer forced version loaded the app must update, and network requests stop.
        service.setLoaded(true);
        assertTrue(service.shouldForceUpdate());
        assertFalse(service.shouldPerformNetworkRequests());

        // 2.6.1 counts as newer and 2.6 does not, so the running version compares as at least 2.6
        // and below 2.6.1.
        service.setVersion(version("2.6.1", false));
        assertFalse(service.shouldForceUpdate());
        assertTrue(service.shouldNotifyAboutNewVersion());
        assertTrue(service.shouldPerformNetworkRequests());
        // Recording 2.6.1 as the last hint shown silences the hint for that version.
        service.setLastDisplayedVersionHint("2.6.1");
        assertFalse(service.shouldNotifyAboutNewVersion());

        // The flag alone forces nothing when the server's version is not newer
        service.setVersion(version("2.6", true));
        assertFalse(service.shouldForceUpdate());
        assertFalse(service.shouldNotifyAboutNewVersion());
        service.setVersion(version("2.5", true));
        assertFalse(service.shouldForceUpdate());
        assertFalse(service.shouldNotifyAboutNewVersion());
    }

    @Test
    public void startupStepsComeInOrder() {
        SimpleStorage<GarnevexShort> assigned = new SimpleStorage<>(null, GarnevexShort.class);
        SimpleStorage<GarnevexShort> selected = new SimpleStorage<>(null, GarnevexShort.class);
        Meta meta = new Meta();
        VersionService versions = new VersionService(null);
        // nextAction is asked again after each change, and the asserted results give the order:
        // launch, force update, terms, assignment, selection, then hide.
        AppStartupService service = new AppStartupService(assigned, selected, meta, new Date(), versions);

        // The launch screen stays until it was shown and the versions have loaded
        assertOverlay(LaunchFragment.class, service.nextAction());
        service.setLaunchScreenWasDisplay();
        assertOverlay(LaunchFragment.class, service.nextAction());
        // setLoaded comes before setVersion here; the forced 3.0 then moves the sequence past the
        // launch screen to ForceUpdateFragment.
        versions.setLoaded(true);
        versions.setVersion(version("3.0", true));
        assertOverlay(ForceUpdateFragment.class, service.nextAction());

        versions.setVersion(version("3.0", false));
        ShowOverlayFragment terms = assertOverlay(ListFragment.class, service.nextAction());
        assertEquals("intro_termsOfUse", terms.bundle.getString("type"));
        meta.didAcceptTermsOfUse = true;
        assertOverlay(AssignmentFragment.class, service.nextAction());
        // A selected but not yet assigned Garnevex brings AssignmentSelectFragment with type
        // selectGarnevex.
        selected.setItem(garnevex(87654321, "Garnevex Beispielheim", false));
        ShowOverlayFragment select = assertOverlay(AssignmentSelectFragment.class, service.nextAction());
        assertEquals("selectGarnevex", select.bundle.getString("type"));
        assigned.setItem(garnevex(12345678, "Garnevex Musterstadt", true));
        assertTrue(service.nextAction() instanceof HideOverlayFragment);
    }

    /** Starts MainActivity as the launcher does and lets the start sequence run. */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(4500);
        return activity;
    }

    private static Fragment overlay(MainActivity activity) {
        // Returns null when no overlay fragment is attached, which the tests read as Home showing.
        return activity.getSupportFragmentManager().findFragmentByTag("OVERLAY_FRAGMENT");
    }

    private static String homeTitle(MainActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString();
    }

    /** The profile the server holds for the user id the app stored. */
    private JsonObject sentProfile() {
        return StubServer.backend().profile(userId());
    }

    private static int assigned(JsonObject profile) {
        return profile.getAsJsonObject("assigned-garnevex").get("blz").getAsInt();
    }

    private boolean analyticsEnabled() {
        // A missing key reads as false, so disabled and never set look the same.
        return application.getSharedPreferences("AnalyticsPreferences", Context.MODE_PRIVATE).getBoolean("analyticsEnabled", false);
    }

    private static Version version(String number, boolean forceUpdate) {
        // Builds the JSON text and parses it with the app's Gson, so the Version is made the same
        // way as from a server reply; number goes in as a JSON string and must therefore hold no
        // quotes.
        return App.gson().fromJson("{\"version\":\"" + number + "\",\"forceUpdate\":" + forceUpdate + "}", Version.class);
    }

    private static ShowOverlayFragment assertOverlay(Class<?> fragment, CellAction action) {
        assertEquals(fragment, ((ShowOverlayFragment) action).fragment);
        return (ShowOverlayFragment) action;
    }

    /** The alert with the title that is on screen, null when there is none. */
    private static AlertDialog showing(String title) {
        // getShownDialogs also keeps dialogs that were dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && title.contentEquals(shadowOf(dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Taps the alert's button with the text. */
    private static void tap(AlertDialog dialog, String text) {
        // Only the positive and negative buttons are searched, so a neutral button's text never
        // matches.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
