/*
 * Abstract model behind a table screen. It keeps the rows in a CellContainer that caches the
 * visible subset, plus load and view state. setCells swaps the rows, computes a Diff against the
 * previous array and notifies listeners; setLoadState records the state and last error. Both
 * schedule a view-state recomputation 10 ms later on a Handler, derived from the rendering flag,
 * the load state and whether any visible cell exists. Subclasses fill rows in setContent, which
 * Connect calls after a successful request.
 */
package garnevex.de.sweltweit.base_logic;

import android.os.Handler;

import androidx.annotation.StringRes;

import java.util.ArrayList;

import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.base_logic.view_state.ViewStateCalculator;
import garnevex.de.sweltweit.sifka_logic.RenderAction;
import garnevex.de.sweltweit.support.Diff;

/**
 * The TableViewModel holds the cells of a table view together with its load and view state.
 */
public abstract class TableViewModel<T> implements Loadable<T> {

    final public int[] usesCellIds;
    private String title;
    /**
     * When null, getTrackingName falls back to the title.
     */
    private final String trackingName;
    final public @StringRes
    int emptyViewText;
    /**
     * Set directly by setLoadState; viewStateChanges is derived from it asynchronously in
     * updateState.
     */
    final public StateChanges<LoadState> loadStateChanges;
    final public StateChanges<ViewState> viewStateChanges;

    /**
     * Never null: the constructor starts with an empty container and setCells replaces it
     * wholesale.
     */
    private CellContainer cells;

    private final ViewStateCalculator viewStateCalculator;

    public interface OnTableViewChange {
        void updateTableView();
    }

    public interface OnTableViewUpdate {
        void updateTableView(Diff.Changes changes);
    }

    public interface OnAccessoryActionChanged {
        void accessoryActionChanged();
    }

    public interface OnActionSelected {
        void actionSelected(CellAction cellAction);
    }

    public interface OnToastMessage {
        void showMessage(@StringRes int msgId);
    }

    private OnTableViewChange onTableViewChange;
    private OnTableViewUpdate onTableViewUpdate;
    private OnAccessoryActionChanged onAccessoryActionChanged;
    protected OnToastMessage onToastMessage;
    private OnActionSelected onActionSelected;

    public void setOnAccessoryActionChanged(OnAccessoryActionChanged onAccessoryActionChanged) {
        this.onAccessoryActionChanged = onAccessoryActionChanged;
    }

    public void setOnToastMessage(OnToastMessage onToastMessage) {
        this.onToastMessage = onToastMessage;
    }

    private MenuContent accessoryAction;

    /**
     * While true, updateState forces the view state to LOADING whatever the load state is.
     */
    private boolean isRendering = false;

    private boolean isContentViewModel;

    public boolean isContentViewModel() {
        return isContentViewModel;
    }

    public void setContentViewModel(boolean contentViewModel) {
        isContentViewModel = contentViewModel;
    }

    public void setOnTableViewUpdate(OnTableViewUpdate onTableViewUpdate) {
        this.onTableViewUpdate = onTableViewUpdate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TableViewModel(String title, int[] usesCellIds, @StringRes int emptyViewText) {
        this(title, usesCellIds, emptyViewText, null);
    }

    public TableViewModel(String title, int[] usesCellIds, @StringRes int emptyViewText, String trackingName) {
        this.usesCellIds = usesCellIds;
        this.title = title;
        this.trackingName = trackingName;
        this.emptyViewText = emptyViewText;
        this.loadStateChanges = new StateChanges<>(LoadState.NORMAL);
        this.viewStateChanges = new StateChanges<>(ViewState.NORMAL);
        this.viewStateCalculator = new ViewStateCalculator();
        this.cells = new CellContainer();
        this.renderAction = new RenderAction(this);
    }


    public TableViewModel(String title, int[] usesCellIds) {
        this(title, usesCellIds, 0);
    }

    public TableViewModel(String title, int[] usesCellIds, String trackingName) {
        this(title, usesCellIds, 0, trackingName);
    }

    public TableViewModel(@StringRes int titleId, int[] usesCellIds) {
        this(titleId, usesCellIds, 0);
    }

    public TableViewModel(@StringRes int titleId, int[] usesCellIds, String trackingName) {
        this(titleId, usesCellIds, 0, trackingName);
    }

    /**
     * The title string is resolved through SifkaResources at construction, so its context must
     * already be available.
     */
    public TableViewModel(@StringRes int titleId, int[] usesCellIds, @StringRes int emptyViewText) {
        this(SifkaResources.getContext().getResources().getString(titleId), usesCellIds, emptyViewText);
    }

    public TableViewModel(@StringRes int titleId, int[] usesCellIds, @StringRes int emptyViewText, String trackingName) {
        this(SifkaResources.getContext().getResources().getString(titleId), usesCellIds, emptyViewText, trackingName);
    }

    /**
     * Positions count visible cells only, so a hidden cell has no position; out-of-range positions
     * throw.
     */
    public CellInterface cellAtPosition(int position) {
        return cells.cellAtPosition(position);
    }

    /**
     * Re-runs the visibility filter on the current cells, for example after a VisibilityToggle
     * flips, without notifying listeners or recomputing the view state.
     */
    public void update() {
        cells.filterCells();
    }

    public int count() {
        return cells.count();
    }

    public String getTitle() {
        return title;
    }

    /**
     * For example, with no tracking name and the title "Accounts", this returns "Accounts".
     */
    public String getTrackingName() {
        if (trackingName == null) {
            return getTitle();
        } else {
            return trackingName;
        }
    }

    /**
     * The diff is taken against the previous full array before it is replaced, including hidden
     * cells. The change listener fires before the diff listener. The array and its elements must
     * be non-null, because filtering calls isVisible on each.
     */
    public void setCells(CellInterface[] cells) {
        CellInterface[] previousCells = getCells();
        Diff.Changes changes = Diff.changes(previousCells, cells);

        this.cells = new CellContainer(cells);
        updateState(loadStateChanges.getState());

        if (onTableViewChange != null) onTableViewChange.updateTableView();
        if (onTableViewUpdate != null) onTableViewUpdate.updateTableView(changes);
    }

    /**
     * Returns the stored full array, hidden cells included, not the visible subset.
     */
    public CellInterface[] getCells() {
        return cells.cells;
    }

    public void setAccessoryAction(MenuContent accessoryAction) {
        this.accessoryAction = accessoryAction;
        if (onAccessoryActionChanged != null) onAccessoryActionChanged.accessoryActionChanged();
    }

    public MenuContent getAccessoryAction() {
        return accessoryAction;
    }

    public void setOnTableViewChange(OnTableViewChange onTableViewChange) {
        this.onTableViewChange = onTableViewChange;
    }

    public void setOnActionSelected(OnActionSelected onActionSelected) {
        this.onActionSelected = onActionSelected;
    }

    public void setRendering(Boolean rendering) {
        this.isRendering = rendering;
        updateState(loadStateChanges.getState());
    }

    private Throwable lastError;
    public final RenderAction renderAction;

    /**
     * The error is stored even when the state is unchanged and StateChanges skips the load
     * observer, so the delayed view-state update still picks it up.
     */
    @Override
    public void setLoadState(LoadState loadState, Throwable error) {
        lastError = error;
        loadStateChanges.setState(loadState);
        updateState(loadState);
    }

    public void setLoadState(LoadState loadState) {
        setLoadState(loadState, null);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so callers must be on such a thread. The
     * runnable reads isRendering, cells and lastError when it runs, not when it is posted, so
     * quick successive calls see the latest values.
     */
    private void updateState(LoadState loadState) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRendering) {
                    viewStateChanges.setState(ViewState.LOADING, lastError);
                } else {
                    // Only visible cells count, so a table whose cells are all hidden is treated
                    // as having no content.
                    ViewState viewState = viewStateCalculator.stateForLoadingState(loadState, cells.count() > 0);
                    viewStateChanges.setState(viewState, lastError);
                }
            }
        }, 10);
    }

    /**
     * Dropped silently when no OnActionSelected listener is set.
     */
    public void performAction(CellAction cellAction) {
        if (onActionSelected != null) {
            onActionSelected.actionSelected(cellAction);
        }
    }

    public abstract void setContent(T content);

    /**
     * Pairs the full cell array with the visible subset filtered from it; the subset is rebuilt
     * only at construction and by filterCells.
     */
    class CellContainer {
        CellContainer() {
            this.cells = new Cell[0];
            filterCells();
        }

        CellContainer(CellInterface[] cells) {
            this.cells = cells;
            filterCells();
        }

        private CellInterface[] visibleCells;
        private final CellInterface[] cells;

        CellInterface cellAtPosition(int position) {
            return visibleCells[position];
        }

        private void filterCells() {
            ArrayList<CellInterface> filteredCellList = new ArrayList<>();
            for (CellInterface cell : cells) {
                if (cell.isVisible()) {
                    filteredCellList.add(cell);
                }
            }

            visibleCells = filteredCellList.toArray(new CellInterface[filteredCellList.size()]);
        }

        int count() {
            return visibleCells.length;
        }
    }

    /**
     * Keeps each added object referenced for as long as this view model lives.
     */
    private ArrayList<Object> disposableBag = new ArrayList<>();

    public void addDisposable(Object disposable) {
        disposableBag.add(disposable);
    }
}
