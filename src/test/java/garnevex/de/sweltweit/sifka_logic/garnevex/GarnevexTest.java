/*
 * Robolectric tests that start the main activity and then open the SecondaryActivity page built
 * from Open.garnevex(). They drive the page's list rows through the static ListRows helpers. The
 * first test checks the consultant rows and how the favourite button moves from one consultant to
 * another. The second checks that the contact sheet's mail button fires a mail intent and that its
 * phone button asks for the call permission before calling. The third checks that the directions
 * row starts MapsActivity with address and coordinate extras. Every test reaches the page through
 * openPage, so startMain always runs before the page is started.
 */
package garnevex.de.sweltweit.sifka_logic.garnevex;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import garnevex.de.sweltweit.AppTestBase;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.Coordinate;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.contact.ContactSheet;
import garnevex.de.sweltweit.sifka_ui.mapView.MapsActivity;

import static garnevex.de.sweltweit.ListRows.assertShows;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.row;
import static garnevex.de.sweltweit.ListRows.select;
import static garnevex.de.sweltweit.ListRows.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Garnevex page (Open.garnevex()): consultants, favourite consultant, contact sheet and
 * directions.
 */
public class GarnevexTest extends AppTestBase {

    @Test
    public void consultantsShowAndFavouriteMoves() {
        ListView list = list(openPage());
        assertShows(list, "Ihre Berater");
        View anna = row(list, "Dr. Anna Berger");
        View jonas = row(list, "Jonas Keller");
        assertTrue(shown(anna).contains("Tel.: +49 30 1234560"));
        // The first consultant starts as the favourite: its button shows the mark-favourite text
        // but is disabled, while the second consultant's button is enabled, so only a consultant
        // who is not the favourite can be chosen.
        assertEquals(application.getString(R.string.mark_favorite), ((Button) anna.findViewById(R.id.action_button)).getText().toString());
        assertFalse(anna.findViewById(R.id.action_button).isEnabled());
        assertTrue(jonas.findViewById(R.id.action_button).isEnabled());

        // A bare ACTION_UP event at (0, 0) is dispatched rather than performClick. The assertions
        // below show that the button reacts to this event: the favourite id becomes 2 and the
        // enabled states of the two buttons swap.
        jonas.findViewById(R.id.action_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, App.getInstance().getFavoriteConsultant().id);
        // The rows are looked up again so the checks see the views after the change, not the ones
        // captured above.
        assertTrue(row(list, "Dr. Anna Berger").findViewById(R.id.action_button).isEnabled());
        assertFalse(row(list, "Jonas Keller").findViewById(R.id.action_button).isEnabled());

        // A stored favourite missing from the Garnevex's list gives way to its default consultant.
        App.getInstance().setFavoriteConsultant(App.gson().fromJson("{\"id\":3}", Consultant.class));
        assertEquals(1, App.getInstance().getFavoriteConsultant().id);
    }

    @Test
    public void contactSheetMailsAndCallsOncePermitted() {
        // The shadow is taken once and reused; getNextStartedActivity removes each intent from its
        // queue, so every read below sees the intent started by the click just before it.
        SecondaryActivity page = openPage();
        ShadowActivity shadow = shadowOf(page);

        Button mail = contactSheet(page).findViewById(R.id.mail_button);
        assertEquals("anna.berger@musterstadt.example", mail.getText().toString());
        mail.performClick();
        Intent mailIntent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        assertEquals("mailto:anna.berger@musterstadt.example", mailIntent.getDataString());
        // The sheet is not reused for the call button; contactSheet selects the consultant row
        // again and looks the sheet up anew.
        settle(300);

        Button call = contactSheet(page).findViewById(R.id.phone_button);
        assertEquals("+49 30 1234560", call.getText().toString());
        call.performClick();
        // Without CALL_PHONE the click does not call yet. Robolectric records the permission
        // request as a started activity with the REQUEST_PERMISSIONS action, and that entry is
        // taken off the queue here, ahead of the call intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // Robolectric shows no permission dialog, so the grant is made in the shadow application
        // and the result is delivered to the page by hand. Only after both steps does the page
        // start ACTION_CALL with a tel: URI of the shown number.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(100);
        Intent callIntent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, callIntent.getAction());
        assertEquals("tel:+49 30 1234560", callIntent.getDataString());
    }

    @Test
    public void directionsOpenMapWithAddressAndCoordinate() {
        SecondaryActivity page = openPage();
        ListView list = list(page);
        // The click goes to the row's own button view (R.id.button), not to the row.
        row(list, "Route planen").findViewById(R.id.button).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        // The address travels as a string array of lines and the coordinate as a parcelable
        // Coordinate. The doubles are compared with a 1e-9 tolerance.
        assertArrayEquals(new String[]{"Marktplatz 1", "12345 Musterstadt"}, intent.getStringArrayExtra("address"));
        Coordinate coordinate = intent.getParcelableExtra("coordinate");
        assertEquals(52.52, coordinate.latitude, 1e-9);
        assertEquals(13.405, coordinate.longitude, 1e-9);

        // MapsActivity is built from the very intent the page started, so it receives the same
        // extras.
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        settle(300);
        Fragment map = maps.get().getSupportFragmentManager().findFragmentById(R.id.map);
        assertTrue(map instanceof SupportMapFragment);
        // The home item is handled by the activity: clickMenuItem returns true and the activity is
        // then finishing.
        assertTrue(shadowOf(maps.get()).clickMenuItem(android.R.id.home));
        assertTrue(maps.get().isFinishing());
        // The controller is taken through pause, stop and destroy so that the activity does not
        // outlive the test.
        maps.pause().stop().destroy();
    }

    private SecondaryActivity openPage() {
        startMain();
        return start(Open.garnevex(), SecondaryActivity.class);
    }

    /**
     * Selecting the first consultant's row is expected to add a ContactSheet fragment. The loop
     * returns the dialog of the first added ContactSheet it finds, and the test fails with an
     * AssertionError when there is none.
     */
    private static Dialog contactSheet(SecondaryActivity page) {
        select(list(page), "Dr. Anna Berger");
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactSheet && fragment.isAdded()) {
                return ((ContactSheet) fragment).getDialog();
            }
        }
        throw new AssertionError("no contact sheet");
    }
}
