/*
 * View model for a list response: setContent maps each element to one Cell through transformRow,
 * keeping list order, and hands the result to setCells.
 */
package garnevex.de.sweltweit.base_logic;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListViewModel<T> extends TableViewModel<List<T>> {

    public SimpleListViewModel(int titleId, int usesCellIds[], @StringRes int emptyViewText) {
        this(titleId, usesCellIds, emptyViewText, null);
    }

    public SimpleListViewModel(int titleId, int usesCellIds[], @StringRes int emptyViewText, String trackingName) {
        super(titleId, usesCellIds, emptyViewText, trackingName);
        // setCells schedules a view-state update through a Handler, so these constructors must run
        // on a thread with a Looper.
        setCells(new Cell[0]);
    }

    public SimpleListViewModel(int titleId, int usesCellIds[]) {
        super(titleId, usesCellIds);
    }

    public SimpleListViewModel(int titleId, int usesCellIds[], String trackingName) {
        super(titleId, usesCellIds, trackingName);
        setCells(new Cell[0]);
    }

    protected abstract Cell transformRow(T element);

    /**
     * This method gets called at the end of a successful loading.
     * The content will be inserted into the models variable accessed by setContent.
     */
    @Override
    public void setContent(List<T> content) {
        // A null list leaves the current cells in place, while an empty list clears them.
        if (content == null) return;

        ArrayList<Cell> cellList = new ArrayList<>();

        // For example, a three-element list yields three cells in the same order, and setCells
        // diffs them against the previous cells.
        for (int i = 0; i < content.size(); i++) {
            cellList.add(transformRow(content.get(i)));
        }

        setCells(cellList.toArray(new Cell[cellList.size()]));
    }
}
