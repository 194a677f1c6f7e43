/*
 * Collects cells in a plain list for ContentBuilder. addCell wraps a layout, adapter and action
 * into a Cell, addCells appends ready-made cells unchanged, and getCells copies the list out as an
 * array.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Arrays;

import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public class DefaultCellCreator implements ContentBuilder.CellCreator {
    private ArrayList<CellInterface> cells = new ArrayList<>();

    @Override
    public void addCell(@LayoutRes int layoutResId, ViewAdapter viewAdapter, CellAction action) {
        cells.add(new Cell(layoutResId, viewAdapter, action));
    }

    @Override
    public void addCells(CellInterface[] cells) {
        this.cells.addAll(Arrays.asList(cells));
    }

    @Override
    public CellInterface[] getCells() {
        // A new array sized to the list is filled and returned, so later additions don't change
        // arrays already handed out.
        CellInterface[] result = new CellInterface[cells.size()];
        cells.toArray(result);
        return result;
    }
}
