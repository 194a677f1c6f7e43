/*
 * Drives the USA info screen through its cells and checks what each screen it leads to shows.
 * openUsaInfo starts the main screen, then the country screen, and keeps that activity and its
 * list in fields, so each test must call it before open. open selects an info row by its text and
 * launches the activity that selection asked for, so cells can be opened one after another from
 * the same info list. gaugePosition reads the private position of the first gauge found among a
 * list's rows, and report and risk screens are both checked for it.
 */
package garnevex.de.sweltweit;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Coordinate;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import garnevex.de.sweltweit.sifka_ui.mapView.MapsActivity;
import garnevex.de.sweltweit.sifka_ui.views.GaugeView;

import static garnevex.de.sweltweit.ListRows.assertShows;
import static garnevex.de.sweltweit.ListRows.find;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the reports and lists reached from the cells of the country info screen. */
public class CountryReportTest extends AppTestBase {

    /**
     * Set by openUsaInfo and reused by every open call, so the later cells are still selected on
     * the country screen's list after other screens were started.
     */
    private ListView info;
    private CountryActivity country;

    /**
     * The main screen is started first and the country screen is then built from the Open.country
     * arguments; both fields are reassigned on each call.
     */
    private void openUsaInfo() {
        startMain();
        country = start(Open.country("USA", "USA", false), CountryActivity.class);
        info = list(country);
    }

    /** Opens the info screen's cell with this title and starts the screen it leads to. */
    private FragmentActivity open(String cell) throws Exception {
        // select matches the row by its shown text, so the cell titles in the tests must match the
        // info list exactly.
        select(info, cell);
        // startNext is given the country screen because that is the activity whose selection
        // queued the next intent.
        return startNext(country);
    }

    @Test
    public void shortReportRiskReportAndGuide() throws Exception {
        openUsaInfo();
        FragmentActivity report = open("Ländersteckbrief");
        assertShows(list(report), "USA auf einen Blick", "Hauptstadt", "Washington, D.C.", "Maschinenbau",
                "Zahlungsmoral", "Zahlungsziele meist 30 Tage", "Stand der Angaben: Juni 2024.");
        // The short report carries a gauge whose private position is 2 for the USA data.
        assertEquals(2, gaugePosition(list(report)));

        // The risk paragraph with the gauge first, then the text paragraphs
        FragmentActivity risk = open("Länderrisiko");
        assertShows(list(risk), "Das politische und wirtschaftliche Risiko ist gering.", "Akkreditive selten nötig",
                "Politische Lage", "Stabile Institutionen, regelmäßige Wahlen.", "Risikobericht als PDF");
        // The risk screen shows the same gauge position as the short report, which is read the
        // same way.
        assertEquals(2, gaugePosition(list(risk)));

        FragmentActivity guide = open("Intercultural Guide");
        assertShows(list(guide), "Tipps für Geschäftsreisen", "Das kommt gut an", "Small Talk",
                "Das sollten Sie vermeiden", "Lange Vorreden", "Viel Erfolg!");
    }

    @Test
    public void germanCentresAndServicesAbroad() throws Exception {
        openUsaInfo();
        FragmentActivity centres = open("Auslandsstandorte");
        // The centre row is selected on the centres screen, so the next activity is started from
        // that screen, not from the country screen.
        select(list(centres), "German American Business Center Chicago");
        FragmentActivity centre = startNext(centres);
        ListView detail = list(centre);
        assertShows(detail, "Adresse", "150 North Michigan Avenue", "Leistungen", "Flexible Büros ab einem Monat",
                "Zur Website des Centers");

        // The address opens the map with its lines and the centre's coordinates
        select(detail, "150 North Michigan Avenue");
        // The map intent is read from the centre screen, where the address row was selected.
        Intent maps = shadowOf(centre).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
        // The expected lines keep the space after each comma, so the address reaches the map split
        // on commas without trimming.
        assertArrayEquals(new String[]{"150 North Michigan Avenue", " Suite 3500", " Chicago", " IL 60601"},
                maps.getStringArrayExtra("address"));
        // Without the class loader the bundle can't unmarshal the Coordinate parcelable and the
        // instanceof check would fail.
        maps.setExtrasClassLoader(Coordinate.class.getClassLoader());
        assertTrue(maps.getExtras().getParcelable("coordinate") instanceof Coordinate);

        // open still works here because info keeps the country screen's list from openUsaInfo.
        FragmentActivity services = open("Service");
        assertShows(list(services), "Service im Ausland", "Akkreditive und Inkasso", "Devisentermingeschäfte",
                "Auslandszahlungsverkehr");
    }

    @Test
    public void businessPartnerSearchListAndDetail() throws Exception {
        openUsaInfo();
        FragmentActivity search = open("Expertensuche");
        assertShows(list(search), "Importeur für Werkzeugmaschinen gesucht", "Referenz: US-2024-017");
        select(list(search), "Importeur für Werkzeugmaschinen gesucht");
        // The partner detail is started from the search screen, where the row was selected.
        FragmentActivity partner = startNext(search);
        assertShows(list(partner), "Importeur für Werkzeugmaschinen gesucht", "Referenz: US-2024-017",
                "Maschinenbau", "Importpartner", "Quelle: Beispielnetzwerk");
    }

    /**
     * Returns the position of the first row holding a GaugeView, or fails the test when no row has
     * one.
     */
    private static int gaugePosition(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convert view, and find searches that row's view
            // tree for the gauge.
            GaugeView gauge = find(list.getAdapter().getView(i, null, list), GaugeView.class);
            if (gauge != null) {
                // position is a private field, so it is read by reflection rather than through the
                // view.
                return ReflectionHelpers.getField(gauge, "position");
            }
        }
        throw new AssertionError("no gauge");
    }
}
