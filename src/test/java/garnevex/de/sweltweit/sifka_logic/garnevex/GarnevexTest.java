package garnevex.de.sweltweit.sifka_logic.garnevex;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
        assertTrue(text(list).contains("Ihre Berater"));
        View anna = row(list, "Dr. Anna Berger");
        View jonas = row(list, "Jonas Keller");
        assertTrue(text(anna).contains("Tel.: +49 30 1234560"));
        assertFalse(anna.findViewById(R.id.action_button).isEnabled());
        assertTrue(jonas.findViewById(R.id.action_button).isEnabled());

        jonas.findViewById(R.id.action_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, App.getInstance().getFavoriteConsultant().id);
        assertTrue(row(list, "Dr. Anna Berger").findViewById(R.id.action_button).isEnabled());
        assertFalse(row(list, "Jonas Keller").findViewById(R.id.action_button).isEnabled());

        // A stored favourite missing from the Garnevex's list gives way to its default consultant.
        App.getInstance().setFavoriteConsultant(App.gson().fromJson("{\"id\":3}", Consultant.class));
        assertEquals(1, App.getInstance().getFavoriteConsultant().id);
    }

    @Test
    public void contactSheetMailsAndCallsOncePermitted() {
        SecondaryActivity page = openPage();
        ShadowActivity shadow = shadowOf(page);

        Button mail = contactSheet(page).findViewById(R.id.mail_button);
        assertEquals("anna.berger@musterstadt.example", mail.getText().toString());
        mail.performClick();
        Intent mailIntent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        assertEquals("mailto:anna.berger@musterstadt.example", mailIntent.getDataString());
        settle(300);

        Button call = contactSheet(page).findViewById(R.id.phone_button);
        assertEquals("+49 30 1234560", call.getText().toString());
        call.performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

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
        row(list, "Route planen").findViewById(R.id.button).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"Marktplatz 1", "12345 Musterstadt"}, intent.getStringArrayExtra("address"));
        Coordinate coordinate = intent.getParcelableExtra("coordinate");
        assertEquals(52.52, coordinate.latitude, 1e-9);
        assertEquals(13.405, coordinate.longitude, 1e-9);

        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        settle(300);
        Fragment map = maps.get().getSupportFragmentManager().findFragmentById(R.id.map);
        assertTrue(map instanceof SupportMapFragment);
        assertTrue(shadowOf(maps.get()).clickMenuItem(android.R.id.home));
        assertTrue(maps.get().isFinishing());
        maps.pause().stop().destroy();
    }

    private SecondaryActivity openPage() {
        startMain();
        SecondaryActivity page = Robolectric.buildActivity(SecondaryActivity.class,
                new Intent(application, SecondaryActivity.class).putExtras(Open.garnevex().bundle)).setup().get();
        settle();
        return page;
    }

    private static Dialog contactSheet(SecondaryActivity page) {
        ListView list = list(page);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains("Dr. Anna Berger")) {
                list.performItemClick(row, i, i);
            }
        }
        settle(100);
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactSheet && fragment.isAdded()) {
                return ((ContactSheet) fragment).getDialog();
            }
        }
        throw new AssertionError("no contact sheet");
    }

    private static ListView list(SecondaryActivity page) {
        return page.findViewById(R.id.listview);
    }

    private static View row(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label + " in " + text(list));
    }

    private static String text(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
