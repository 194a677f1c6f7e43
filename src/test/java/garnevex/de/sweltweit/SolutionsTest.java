/*
 * Walks the S-Lösungen tab into a solution's overview, where it favours the solution and checks
 * that it is listed under the home tab. It then opens a checklist, checks and rebinds an item,
 * saves the checklist with and without a name, and deletes it. It also checks that a recreated
 * checklist activity holds a single fragment. The remaining tests use ChecklistService's static
 * store directly, plus an overview the server lacks. openOverview is the shared entry path, and
 * activities that Robolectric only records as started are built from their intents by hand.
 */
package garnevex.de.sweltweit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.service_layer.checklist.ChecklistService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.ChecklistActivity;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;

import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.row;
import static garnevex.de.sweltweit.ListRows.select;
import static garnevex.de.sweltweit.ListRows.shown;
import static garnevex.de.sweltweit.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the S-Lösungen tab, a solution's overview with its favourite star, and a checklist.
 */
public class SolutionsTest extends AppTestBase {

    @Test
    public void startListOpensOverviewWhoseFavouriteShowsOnHome() throws Exception {
        MainActivity main = startMain();
        SecondaryActivity overview = openOverview(main);
        assertTrue(texts(list(overview)).contains("Überblick"));
        assertTrue(texts(list(overview)).contains("Schutz vor Zahlungsausfall"));

        // The star is a view in the overview's own layout and is clicked directly rather than
        // through a menu.
        overview.findViewById(R.id.action_favorite).performClick();
        settle();

        tab(main, "0");
        // Back on tab 0, the S-Lösungen entry of the home list leads to the favoured solution,
        // which the next check finds by name.
        select(list(main), application.getString(R.string.s_solutions));
        assertTrue(texts(list(main)).contains("Export absichern"));
    }

    @Test
    public void checklistIsCheckedSavedAndDeleted() throws Exception {
        SecondaryActivity overview = openOverview(startMain());
        select(list(overview), "Checklisten und Dokumente");
        select(list(overview), "Checkliste Akkreditiv");
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(ChecklistActivity.class.getName(), intent.getComponent().getClassName());
        // The checklist activity is only recorded as started, so it is built from the recorded
        // intent.
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class, intent).setup().get();
        settle();

        select(list(checklist), "Vor dem Vertrag");
        View row = row(list(checklist), "Zahlungsbedingung vereinbart");
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        // the list reuses the row for the next, unchecked item
        ListView items = list(checklist);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (shown(items.getAdapter().getView(i, null, items)).contains("Bestätigende Bank gewählt")) {
                items.getAdapter().getView(i, row, items);
            }
        }
        // a list without a name is not saved
        checklist.findViewById(R.id.buttonSave).performClick();
        assertEquals(application.getString(R.string.error_checklist_noname), ShadowToast.getTextOfLatestToast());
        // ChecklistService holds no list after the nameless save.
        assertEquals(0, ChecklistService.getChecklists().size());
        ((EditText) checklist.findViewById(R.id.name)).setText("Auftrag Boston");
        checklist.findViewById(R.id.buttonSave).performClick();

        List<PrefsChecklist> saved = ChecklistService.getChecklists();
        assertEquals(1, saved.size());
        assertEquals("Auftrag Boston", saved.get(0).name);
        // The first item of the first section is still checked after its row view was rebound to
        // the next item, so the value is kept in the model, not in the view.
        assertTrue(saved.get(0).checklist.get(0).section.items.get(0).checked);
        // The delete button is shown once the checklist is saved.
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.buttonDelete).getVisibility());

        checklist.findViewById(R.id.buttonDelete).performClick();
        assertEquals(0, ChecklistService.getChecklists().size());
    }

    @Test
    public void recreatedChecklistShowsOneList() throws Exception {
        SecondaryActivity overview = openOverview(startMain());
        select(list(overview), "Checklisten und Dokumente");
        select(list(overview), "Checkliste Akkreditiv");
        ActivityController<ChecklistActivity> controller = Robolectric.buildActivity(ChecklistActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity as on a configuration change. The container
        // must then hold exactly one child, so a restored fragment and a newly added one never
        // appear together.
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment)).getChildCount());
    }

    @Test
    public void checklistStoreRules() {
        PrefsChecklist saved = new PrefsChecklist("Auftrag", new ArrayList<>());
        // Id 601 is given to the checklist here to show that the checklist store and the solution
        // favourites are kept apart.
        saved.id = "601";
        // The flag true saves or replaces an entry, and false removes it, as the calls below show.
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
        // The calls store 601, then 7, then 601 again, which leaves the order 7, 601, so index 1
        // holds the renamed checklist.
        assertEquals("Auftrag neu", stored.get(1).name);
        ChecklistService.changeChecklist(other, false);
        assertEquals(1, ChecklistService.getChecklists().size());
    }

    /** A favourite solution the server no longer has shows the error state, not a lasting spinner. */
    @Test
    public void unknownOverviewShowsTheError() {
        startMain();
        SecondaryActivity overview = start(Open.sulutions("export-alt.json", "Export alt"), SecondaryActivity.class);
        ListFragment fragment = (ListFragment) overview.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertEquals(LoadState.ERROR, fragment.getViewModel().loadStateChanges.getState());
    }

    /** Opens the S-Lösungen tab and taps "Export absichern", as the user does. */
    private SecondaryActivity openOverview(MainActivity main) throws Exception {
        tab(main, "2");
        // Checking a known entry makes sure the solutions list is filled before a row is selected.
        assertTrue(texts(list(main)).contains("Zahlungsverkehr im Euroraum"));
        select(list(main), "Export absichern");
        return startNext(main);
    }
}
