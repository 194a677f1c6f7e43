package garnevex.de.sweltweit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.service_layer.checklist.ChecklistService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.ChecklistActivity;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the S-Lösungen tab, a solution's overview with its favourite star, and a checklist.
 */
public class SolutionsTest extends AppTestBase {

    @Test
    public void startListOpensOverviewWhoseFavouriteShowsOnHome() {
        MainActivity main = startMain();
        SecondaryActivity overview = openOverview(main);
        assertTrue(rows(overview).contains("Überblick"));
        assertTrue(rows(overview).contains("Schutz vor Zahlungsausfall"));

        overview.findViewById(R.id.action_favorite).performClick();
        settle();

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("0");
        settle();
        click(main, getString(R.string.s_solutions));
        assertTrue(rows(main).contains("Export absichern"));
    }

    @Test
    public void checklistIsCheckedSavedAndDeleted() {
        SecondaryActivity overview = openOverview(startMain());
        click(overview, "Checklisten und Dokumente");
        click(overview, "Checkliste Akkreditiv");
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(ChecklistActivity.class.getName(), intent.getComponent().getClassName());
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class, intent).setup().get();
        settle();

        click(checklist, "Vor dem Vertrag");
        View row = row(checklist, "Zahlungsbedingung vereinbart");
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        // a list without a name is not saved
        checklist.findViewById(R.id.buttonSave).performClick();
        assertEquals(application.getString(R.string.error_checklist_noname), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ChecklistService.getChecklists().size());
        ((EditText) checklist.findViewById(R.id.name)).setText("Auftrag Boston");
        checklist.findViewById(R.id.buttonSave).performClick();

        List<PrefsChecklist> saved = ChecklistService.getChecklists();
        assertEquals(1, saved.size());
        assertEquals("Auftrag Boston", saved.get(0).name);
        assertTrue(saved.get(0).checklist.get(0).section.items.get(0).checked);
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.buttonDelete).getVisibility());

        checklist.findViewById(R.id.buttonDelete).performClick();
        assertEquals(0, ChecklistService.getChecklists().size());
    }

    @Test
    public void checklistStoreRules() {
        PrefsChecklist saved = new PrefsChecklist("Auftrag", new ArrayList<>());
        saved.id = "601";
        ChecklistService.changeChecklist(saved, true);
        // a saved checklist is no favourite solution, even under the solution's id
        assertFalse(App.getInstance().checkFavoriteSolution("601", "Export absichern"));
        PrefsChecklist other = new PrefsChecklist("Zweiter", new ArrayList<>());
        other.id = "7";
        ChecklistService.changeChecklist(other, true);
        // saving again under the same id replaces the entry and moves it to the end
        saved.name = "Auftrag neu";
        ChecklistService.changeChecklist(saved, true);
        List<PrefsChecklist> stored = ChecklistService.getChecklists();
        assertEquals(2, stored.size());
        assertEquals("Auftrag neu", stored.get(1).name);
        ChecklistService.changeChecklist(other, false);
        assertEquals(1, ChecklistService.getChecklists().size());
    }

    /** Opens the S-Lösungen tab and taps "Export absichern", as the user does. */
    private SecondaryActivity openOverview(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("2");
        settle();
        assertTrue(rows(main).contains("Zahlungsverkehr im Euroraum"));
        click(main, "Export absichern");
        Intent intent = shadowOf(main).getNextStartedActivity();
        SecondaryActivity overview = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
        settle();
        return overview;
    }

    private String getString(int id) {
        return application.getString(id);
    }

    /** The texts of every row of the screen's list, as its adapter draws them. */
    private static List<String> rows(Activity activity) {
        List<String> texts = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static View row(Activity activity, String text) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    /** Taps the row showing text; the list's own item click runs its action. */
    private static void click(Activity activity, String text) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    private static ListView list(Activity activity) {
        View root = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0).getView();
        return root.findViewById(R.id.listview);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
