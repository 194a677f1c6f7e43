/*
 * Builds the list of GarnevexShort rows for picking a Garnevex. transformRow turns one row into an
 * assignment_cell whose adapter gets the row's cell view model and the current leasing flag, and
 * whose action is a SelectGarnevex for that row.
 */
package garnevex.de.sweltweit.sifka_logic.assignment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.SelectGarnevex;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.assignment.cell.AssignmentCellViewModel;
import garnevex.de.sweltweit.sifka_ui.AssignmentCellAdapter;

/**
 * List for picking the user's Garnevex; tapping a row only selects it and does not close the
 * screen.
 */
public class AssignmentViewModel extends SimpleListViewModel<GarnevexShort> implements AssignmentViewModelInterface {

    /**
     * Read each time transformRow builds a cell. It defaults to false, and cells built before
     * setIsLeasing keep the value they were given.
     */
    private boolean isLeasing = false;

    public AssignmentViewModel() {
        // The layout array holds only assignment_cell, the one layout transformRow uses.
        super(R.string.garnevex_assignment, new int[]{R.layout.assignment_cell}, Analytics.GARNEVEX);
    }

    @Override
    protected Cell transformRow(GarnevexShort garnevexShort) {
        return new Cell(
                R.layout.assignment_cell,
                new AssignmentCellAdapter(new AssignmentCellViewModel(garnevexShort), isLeasing),
                new SelectGarnevex(garnevexShort, false)
        );
    }

    @Override
    public void setIsLeasing(boolean isLeasing) {
        this.isLeasing = isLeasing;
    }

    @Override
    public int getIntroText() {
        return R.string.assignment_alternative;
    }
}
