/*
 * Collects the cells of a collapsible group whose first cell is a header that switches visibility.
 * The constructor adds that header as a Cell with a Toggle action on the given VisibilityToggle.
 * Each later addCell wraps its content in an ExtendableCell bound to the same toggle, so one
 * toggle governs the whole group.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import java.util.ArrayList;
import java.util.Arrays;

import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.ExtendableCell;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.VisibilityToggle;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Toggle;
import garnevex.de.sweltweit.sifka_ui.ExtendableButtonAdapter;

public class ExtendableCellCreator implements ContentBuilder.CellCreator {
    private ArrayList<CellInterface> cells = new ArrayList<>();
    private VisibilityToggle toggle;

    public ExtendableCellCreator(int layoutResId, ExtendableButtonAdapter viewAdapter, VisibilityToggle toggle) {
        this.toggle = toggle;
        cells.add(new Cell(layoutResId, viewAdapter, new Toggle(toggle)));
    }

    @Override
    public void addCell(int layoutResId, ViewAdapter viewAdapter, CellAction action) {
        cells.add(new ExtendableCell(layoutResId, viewAdapter, action, toggle));
    }

    @Override
    public void addCells(CellInterface[] cells) {
        this.cells.addAll(Arrays.asList(cells));
    }

    @Override
    public CellInterface[] getCells() {
        // The returned array is a new copy, and its first element is always the header added by
        // the constructor.
        CellInterface[] result = new CellInterface[cells.size()];
        cells.toArray(result);
        return result;
    }
}
