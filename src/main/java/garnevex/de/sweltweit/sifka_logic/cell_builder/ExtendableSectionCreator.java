/*
 * Gathers a collapsible section: the constructor puts a header cell built from an
 * ExtendableSectionAdapter first, with a Toggle action on the supplied VisibilityToggle. Every
 * cell then added through addCell becomes an ExtendableCell sharing that same toggle, so flipping
 * the header affects the whole section.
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
import garnevex.de.sweltweit.sifka_ui.ExtendableSectionAdapter;

public class ExtendableSectionCreator implements ContentBuilder.CellCreator {
    private ArrayList<CellInterface> cells = new ArrayList<>();
    private VisibilityToggle toggle;

    public ExtendableSectionCreator(int layoutResId, ExtendableSectionAdapter viewAdapter, VisibilityToggle toggle) {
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
        // getCells copies into a fresh array whose first entry is always the header cell.
        CellInterface[] result = new CellInterface[cells.size()];
        cells.toArray(result);
        return result;
    }
}
