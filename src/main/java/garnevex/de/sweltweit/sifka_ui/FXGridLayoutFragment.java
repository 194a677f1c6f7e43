/*
 * Shows a view model's cells as a scrolling grid of inflated cell views and keeps that grid in
 * step with the model. The view model is loaded in onAttach, before onCreateView inflates the
 * layout, builds one child per model cell and registers the callbacks through which the model
 * reports state changes, list diffs, selected actions and menu changes. When the model is a
 * CurrencyLinksViewModel, the fragment also turns on pull-to-refresh, a one-minute reload timer,
 * the update disclaimer and a long-press edit mode in which cells can be dragged to reorder them.
 * Spacer views pad a short first row so a lone cell keeps its column width.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.AddCurrency;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteFxLink;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.ShowFXHelp;
import garnevex.de.sweltweit.base_logic.cell_action.StopEditing;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.base_ui.OptionsMenuCreator;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyCalculatorViewModel;
import garnevex.de.sweltweit.sifka_logic.fxlinks.CurrencyLinksViewModel;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformAddCurrency;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteFxLink;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformShowFXHelp;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformStopEditing;
import garnevex.de.sweltweit.sifka_ui.behaviour.DownloadBehaviourManager;
import garnevex.de.sweltweit.sifka_ui.behaviour.ScrollViewParallaxBehaviour;
import garnevex.de.sweltweit.sifka_ui.dragdrop.DragDropManager;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;
import garnevex.de.sweltweit.sifka_ui.views.FXGridCell;
import garnevex.de.sweltweit.sifka_ui.views.ObservableScrollView;
import garnevex.de.sweltweit.sifka_ui.webview.WebContent;
import garnevex.de.sweltweit.sifka_ui.webview.WebViewActivity;
import garnevex.de.sweltweit.support.Diff;
import garnevex.de.sweltweit.support.TextHelper;

public class FXGridLayoutFragment extends Fragment {

    /**
     * Set by loadViewModel during onAttach. Every view callback below reads it, so it must exist
     * before onCreateView runs.
     */
    protected TableViewModel viewModel;
    private FrameLayout view;
    private static final String TAG = "FXGridLayoutFragment";
    private ObservableScrollView scrollView;
    private GridLayout gridview;
    private OptionsMenuCreator optionsMenuCreator;
    private SwipeRefreshLayout refreshLayout;
    private DownloadBehaviourManager behaviourManager;
    private ScrollViewParallaxBehaviour parallaxBehaviour;
    private TextView disclaimerView;

    private CurrencyCalculatorViewModel viewModelCalculator;

    /**
     * Space views added by fillWithSpacer. Each call removes the ones listed here before it adds
     * new ones.
     */
    private ArrayList<View> spacers;

    /**
     * Maps cell action classes to handlers. It is filled in onViewCreated and used both by the
     * model's action callback and by the options menu.
     */
    private final ActionPerformManager performer;
    /**
     * While true, clicks do not open cells and a touch-down on a cell starts a drag.
     */
    private boolean editing;
    private DragDropManager dragDropManager;
    /**
     * Created only for a CurrencyLinksViewModel and cancelled in onDestroyView.
     */
    private Timer refreshTimer;

    /**
     * The calculator model is fetched from the App singleton when the fragment object is
     * constructed, not when it is attached.
     */
    public FXGridLayoutFragment() {
        viewModelCalculator = App.getInstance().loadCurrencyCalculatorViewModel();
        spacers = new ArrayList<>();
        performer = new ActionPerformManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        behaviourManager = new DownloadBehaviourManager(getActivity(), 0);
        // Loading here means viewModel is set before onCreateView, which the lifecycle calls after
        // onAttach.
        loadViewModel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handlers are registered once the view exists, because two of them take this fragment and
        // two take the fragment manager.
        performer.put(FavoriteFxLink.class, new PerformFavoriteFxLink());
        performer.put(StopEditing.class, new PerformStopEditing(this));
        performer.put(AddCurrency.class, new PerformAddCurrency(getFragmentManager(), this));
        performer.put(ShowFXHelp.class, new PerformShowFXHelp(getFragmentManager()));
        
        // The parallax behaviour is only created in onCreateView, when the parent is a
        // ParallaxParent, so it is null for any other parent.
        if (parallaxBehaviour != null) {
            parallaxBehaviour.isInflating = true;
        }
        if (viewModel instanceof CurrencyLinksViewModel) {
            startRefreshTimer();
        }
    }

    private void startRefreshTimer() {
        // The task runs on the Timer's own background thread, not on the UI thread, so reload is
        // called off the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((CurrencyLinksViewModel) viewModel).reload();
            }
        };
        // First reload comes 60 s after the view is created, then every 60 s until the view is
        // destroyed.
        refreshTimer = new Timer();
        refreshTimer.schedule(task, 60000, 60000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu, which depends on the model's current accessory action, each time the
        // fragment returns to the front.
        getActivity().invalidateOptionsMenu();
        App.getInstance().analytics.trackScreen(getActivity(), viewModel.getTrackingName(), getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends edit mode, and through updateEditing it also tells a links model
        // to stop editing.
        setEditing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Children get positions for the new column count before the grid switches to it. Spacers
        // are then recomputed, because a short row may now need more or fewer of them.
        int columns = getResources().getInteger(R.integer.fx_grid_cols);
        updateGridIndices(columns);
        gridview.setColumnCount(columns);
        fillWithSpacer();
    }

    private void updateGridIndices(int columns) {
        // Places children row by row: with 3 columns, child 4 goes to column 1 of row 1. A column
        // weight of 1 makes the columns share the width evenly.
        for (int i=0; i<gridview.getChildCount(); i++) {
            View child = gridview.getChildAt(i);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
            params.columnSpec = GridLayout.spec(i % columns, 1f);
            params.rowSpec = GridLayout.spec (i / columns);
            child.setLayoutParams(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the root layout's own layout params are not applied.
        view = (FrameLayout) inflater.inflate(R.layout.grid_layout, null);
        scrollView = view.findViewById(R.id.scroll_view);
        gridview = view.findViewById(R.id.grid_layout);
        disclaimerView = view.findViewById(R.id.disclaimer);
        refreshLayout = view.findViewById(R.id.swipe_refresh);

        if (viewModel instanceof CurrencyLinksViewModel) {
            // Move the refresh indicator below the header
            refreshLayout.setProgressViewOffset(false,
                    DisplayHelper.dpToPx(80, getContext()),
                    DisplayHelper.dpToPx(140, getContext()));
        } else {
            // Pull-to-refresh is offered only for the links model.
            refreshLayout.setEnabled(false);
        }

        // Shows or hides the update line before any data callback arrives.
        updateDisclaimer();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For the links model, the spinner is stopped later by updateTableView once the
                // reload reports back; other models stop it at once.
                if (viewModel instanceof CurrencyLinksViewModel) {
                    ((CurrencyLinksViewModel) viewModel).reload();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        view.setBackgroundResource(R.color.backgroundColor);
        // Cells are added first and spacers after them, so spacers never take a cell's child
        // index.
        addChildViews();
        fillWithSpacer();

        if (getParentFragment() instanceof ParallaxParent) {
            parallaxBehaviour = new ScrollViewParallaxBehaviour(scrollView, getResources().getDimensionPixelOffset(R.dimen.tabbar_height), ((ParallaxParent) getParentFragment()));
            parallaxBehaviour.setupSpace(inflater);
        }
        
        // Every load-state change swaps the loading behaviour and then rebuilds all cells from
        // scratch.
        viewModel.viewStateChanges.setStateObserver(new StateChanges.LoadStateObserver<ViewState>() {
            @Override
            public void onStateChange(ViewState state, String eventId, Throwable error) {
                behaviourManager.updateBehaviour(state, view);
                reloadViews();
            }
        });
        
        viewModel.setOnActionSelected(new TableViewModel.OnActionSelected() {
            @Override
            public void actionSelected(CellAction action) {
                performer.run(action);
            }
        });
        viewModel.setOnTableViewUpdate(new TableViewModel.OnTableViewUpdate() {
            @Override
            public void updateTableView(Diff.Changes changes) {
                // Any table update ends a running pull-to-refresh.
                refreshLayout.setRefreshing(false);
                updateDisclaimer();
                // While the fragment is not resumed, nothing is animated and the grid is simply
                // rebuilt.
                if (!isResumed()) {
                    reloadViews();
                    return;
                }
                // Equal, nonzero counts of removals and additions, such as one removed and one
                // added index, are treated as a replacement and also rebuilt in full.
                if (changes.removed.size() == changes.added.size() && changes.added.size() > 0) {
                    reloadViews();
                    return;
                }
                // A LayoutTransition is attached only for this incremental update, so removals and
                // insertions animate. It is detached at the end, so full rebuilds elsewhere do not
                // animate.
                gridview.setLayoutTransition(new LayoutTransition());
                // Removals use the indices as given, in their listed order. An index past the
                // current child count yields null and is skipped.
                for (int removedIndex : changes.removed) {
                    View item = gridview.getChildAt(removedIndex);
                    if (item == null) {
                        continue;
                    }
                    item.clearAnimation();
                    gridview.removeView(item);
                }
                for (int addedIndex : changes.added) {
                    addChildViewAtIndex(addedIndex);
                }
                // After the inserts, the row and column specs are stale, so every child is
                // repositioned before the spacers are rebuilt.
                updateGridIndices(gridview.getColumnCount());
                fillWithSpacer();

                gridview.setLayoutTransition(null);
            }
        });
        viewModel.setOnAccessoryActionChanged(new TableViewModel.OnAccessoryActionChanged() {
            @Override
            public void accessoryActionChanged() {
                // The model can call this after the fragment has been detached, when there is no
                // activity whose menu could be refreshed.
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
        // Keeps each cell's height at 0.8 times the column width whenever the grid's right edge
        // moves.
        gridview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldRight == right) {
                    // Leave if width hasn't changed
                    return;
                }

                int cols = getResources().getInteger(R.integer.fx_grid_cols);

                // The right coordinate serves as the grid width. With right at 1080 and 3 columns,
                // each column is 360 px and each cell 288 px tall.
                int colWidth = (int) (right / (float) cols);
                int height = (int) (colWidth * 0.8);

                for (int i = 0; i<gridview.getChildCount(); i++) {
                    View child = gridview.getChildAt(i);
                    GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
                    params.height = height;
                    child.setLayoutParams(params);
                }
            }
        });

        // Applies the state the model already holds, so the view matches it before any change is
        // observed.
        behaviourManager.updateBehaviour((ViewState) viewModel.viewStateChanges.getState(), view);
        
        // The menu creator shares the action performer, so menu items run through the same
        // handlers as cell actions.
        optionsMenuCreator = new OptionsMenuCreator(getContext(), performer);
        setHasOptionsMenu(true);
        
        if (viewModel instanceof CurrencyLinksViewModel) {
            // Drag and drop exists only for the links model, which matches the touch and
            // long-press listeners set in addChildViewAtIndex. The manager is also given the image
            // header height.
            dragDropManager = new DragDropManager(gridview,
                    scrollView,
                    getResources().getDimensionPixelOffset(R.dimen.image_header_height));
            dragDropManager.setOnItemSwap(new DragDropManager.OnItemSwap() {
                @Override
                public void itemSwapped(View view, int from, int to) {
                    ((CurrencyLinksViewModel) viewModel).reorder(from, to);
                    // After a swap, the model takes the new order and the moved cell gets its
                    // current edit look back.
                    if (view instanceof FXGridCell) {
                        ((FXGridCell) view).setEditing(editing);
                    }
                }

                @Override
                public void swapCanceled(View cell) {
                    // A cancelled drag also restores the cell's edit look.
                    if (cell instanceof FXGridCell) {
                        ((FXGridCell) cell).setEditing(editing);
                    }
                }
            });
        }
        
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu items are built from the model's accessory action, and onPrepareOptionsMenu updates
        // them from it again.
        optionsMenuCreator.create(menu, inflater, viewModel.getAccessoryAction());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionsMenuCreator.prepare(menu, viewModel.getAccessoryAction());
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        // Only a real change is propagated, so repeated calls do not touch every cell again.
        if (this.editing != editing) {
            this.editing = editing;
            updateEditing(editing);
        }
    }

    protected void loadViewModel() {
        // Picks the model from the fragment arguments. It is protected, so a subclass can supply
        // another model.
        viewModel = App.getInstance().loadFxViewModel(getArguments(), this);
    }

    private void reloadViews() {
        // Clears each child's animation, drops all children including the spacers, and rebuilds
        // cells and spacers from the model.
        for (int i=0; i<gridview.getChildCount(); i++) {
            gridview.getChildAt(i).clearAnimation();
        }
        gridview.removeAllViews();
        addChildViews();
        fillWithSpacer();
    }

    private void addChildViews() {
        for (int i=0; i<viewModel.count(); i++) {
            addChildViewAtIndex(i);
        }
    }

    private void addChildViewAtIndex(int index) {
        Context ctx = getContext();
        // Returns without adding anything when no context is available, which leaves the grid
        // shorter than the model.
        if (ctx == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CellInterface item = viewModel.cellAtPosition(index);

        // Inflated against the grid so that grid layout params are generated, but attached
        // afterwards at the exact index.
        RelativeLayout cell = (RelativeLayout) inflater.inflate(item.getResourceId(), gridview, false);
        item.getAdapter().decorateRow(getContext(), cell);

        gridview.addView(cell, index);
        // Each cell gets its own listener, which holds that cell's model.
        cell.setOnClickListener(new OpenClickListener(item));

        if (viewModel instanceof CurrencyLinksViewModel) {
            cell.setOnLongClickListener(longPressListener);
            cell.setOnTouchListener(touchListener);
        }

        // Cells created during edit mode start with the edit look, so cells added mid-edit match
        // the others.
        if (isEditing() && cell instanceof FXGridCell) {
            ((FXGridCell) cell).setEditing(editing);
        }
    }

    private void fillWithSpacer() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        // Old spacers are removed first, so repeated calls never stack them.
        for (View spacer : spacers) {
            gridview.removeView(spacer);
        }
        // Spacers fill row 0 from the first free column. With 3 columns and 1 cell, two spacers go
        // into columns 1 and 2, each with weight 1, so the lone cell keeps a third of the width.
        // With at least as many cells as columns, no spacer is added.
        int added = viewModel.count();
        if (added >= gridview.getColumnCount()) {
            return;
        }
        while (added < gridview.getColumnCount()) {
            Space space = new Space(getContext());
            space.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(added, 1f)));
            spacers.add(space);
            gridview.addView(space);
            added++;
        }
    }

    private void updateEditing(boolean enabled) {
        for (int i=0; i<gridview.getChildCount(); i++) {
            View child = gridview.getChildAt(i);
            if (child instanceof FXGridCell) {
                ((FXGridCell) child).setEditing(enabled);
            }
        }
        // The links model is told as well, so its own editing state follows the grid.
        if (viewModel instanceof CurrencyLinksViewModel) {
            ((CurrencyLinksViewModel) viewModel).setEditing(enabled);
        }
    }

    private void updateDisclaimer() {
        // The disclaimer shows only for a links model that reports a last-updated date. Otherwise
        // it is set to GONE and takes no space.
        Date lastUpdated = null;
        if (viewModel instanceof CurrencyLinksViewModel) {
            CurrencyLinksViewModel model = (CurrencyLinksViewModel) viewModel;
            lastUpdated = model.getLastUpdated();
        }
        if (lastUpdated != null) {
            disclaimerView.setVisibility(View.VISIBLE);
            disclaimerView.setText(TextHelper.currencyLayerDisclaimer(lastUpdated));
        } else {
            disclaimerView.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler bound to a single model cell.
     */
    private class OpenClickListener implements View.OnClickListener {
        private final CellInterface cell;

        private OpenClickListener(CellInterface cell) {
            this.cell = cell;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored in edit mode and for any action other than Open. An Open action
            // starts its activity with its bundle as extras.
            if (!editing && cell.getAction() instanceof Open) {
                Open action = (Open) cell.getAction();
                Intent intent = new Intent(getActivity(), action.activity);

                // Let the bundle resolve WebContent when it is unparceled
                if (action.activity == WebViewActivity.class) {
                    action.bundle.setClassLoader(WebContent.class.getClassLoader());
                }

                intent.putExtras(action.bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads a country code from the picker result, maps it to a currency identifier and
        // toggles that identifier as a favourite link.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String selectedCurrency = data.getExtras().getString("SELECTED_COUNTRY");
        String fxCIdentifier = App.getInstance().getCurrencyFromCountryCode(selectedCurrency);

        // BTC is given a fixed identifier in place of the lookup result.
        if (selectedCurrency.equals("BTC")) {
            fxCIdentifier = "currency.BTC_BTC";
        }
        // Without an identifier, nothing is toggled.
        if (fxCIdentifier == null) {
            return;
        }
        FxLinksFavorite fxLinksFavorite = new FxLinksFavorite(fxCIdentifier);
        App.getInstance().toggleFavoriteFxLink(fxLinksFavorite);
    }

    /**
     * Acts only in edit mode: a touch-down starts a drag and consumes the event. In every other
     * case it returns false, so clicks and long presses still get through.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!editing || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            dragDropManager.startDrag(view);
            return true;
        }
    };

    /**
     * A long press switches the whole grid into edit mode and starts dragging the pressed cell at
     * once.
     */
    private View.OnLongClickListener longPressListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            setEditing(true);
            dragDropManager.startDrag(view);
            return true;
        }
    };
}
