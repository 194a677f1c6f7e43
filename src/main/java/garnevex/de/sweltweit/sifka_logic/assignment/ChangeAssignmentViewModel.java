/*
 * Builds the list of GarnevexShort rows for switching Garnevex. transformRow wraps each row in an
 * assignment_cell whose adapter gets the leasing flag as it stands at that moment. Its tap action
 * is a MultiAction built from two cell actions. It shares title and layout with
 * AssignmentViewModel but reports under its own analytics key and intro text.
 */
package garnevex.de.sweltweit.sifka_logic.assignment;

import java.util.ArrayList;
import java.util.Arrays;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ChangeGarnevex;
import garnevex.de.sweltweit.base_logic.cell_action.FinishActivity;
import garnevex.de.sweltweit.base_logic.cell_action.MultiAction;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.assignment.cell.AssignmentCellViewModel;
import garnevex.de.sweltweit.sifka_ui.AssignmentCellAdapter;

/**
 * List for switching to another Garnevex.
 */
public class ChangeAssignmentViewModel extends SimpleListViewModel<GarnevexShort> implements AssignmentViewModelInterface {

    /**
     * Copied by value into each adapter at build time, so changing it later does not alter cells
     * already built.
     */
    private boolean isLeasing = false;

    public ChangeAssignmentViewModel() {
        // Only the analytics key differs from the select list's constructor call, which uses
        // GARNEVEX.
        super(R.string.garnevex_assignment, new int[]{R.layout.assignment_cell}, Analytics.CHANGE_GARNEVEX);
    }

    @Override
    protected Cell transformRow(GarnevexShort garnevexShort) {
        // Tapping a row both changes the Garnevex and finishes the activity, unlike
        // AssignmentViewModel, which only selects.
        final ArrayList<CellAction> actions = new ArrayList<>(Arrays.asList(
                new ChangeGarnevex(garnevexShort),
                new FinishActivity()
        ));

        return new Cell(
                R.layout.assignment_cell,
                new AssignmentCellAdapter(new AssignmentCellViewModel(garnevexShort), isLeasing),
                new MultiAction(actions)
        );
    }

    @Override
    public void setIsLeasing(boolean isLeasing) {
            this.isLeasing = isLeasing;
    }

    @Override
    public int getIntroText() {
        // Differs from the select list, which returns assignment_alternative.
        return R.string.change_garnevex;
    }
}
