/*
 * Hosts one TableViewModel as a scrolling list and turns its cell actions into platform work.
 * onAttach loads the view model from the fragment arguments and may offer to remove an expired
 * favorite; onCreateView then builds the adapter, registers one performer per CellAction class in
 * ActionPerformManager and hooks the view model's callbacks to list refreshes, menu invalidation,
 * toasts and load-state views. Row taps, options menu items, alerts and granted permissions all
 * end in that same performer. onAttach must run before onCreateView, because the view model and
 * behaviourManager it creates are used there.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Date;

import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Call;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.DeleteInboxMessage;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteConsultant;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteEvent;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteNews;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteSolution;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.OpenPlayStore;
import garnevex.de.sweltweit.base_logic.cell_action.SaveEventToCalendar;
import garnevex.de.sweltweit.base_logic.cell_action.SelectCurrency;
import garnevex.de.sweltweit.base_logic.cell_action.SendEmail;
import garnevex.de.sweltweit.base_logic.cell_action.ShowAlert;
import garnevex.de.sweltweit.base_logic.cell_action.ShowContactSheet;
import garnevex.de.sweltweit.base_logic.cell_action.ShowSettings;
import garnevex.de.sweltweit.base_logic.cell_action.Toggle;
import garnevex.de.sweltweit.base_logic.cell_action.UpdateListTitle;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.base_ui.ListAdapter;
import garnevex.de.sweltweit.base_ui.OptionsMenuCreator;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewModel;
import garnevex.de.sweltweit.sifka_logic.solutions.SolutionsStartViewModel;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformCall;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformDeleteInboxMessage;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteConsultant;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteEvent;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteNews;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteSolution;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpen;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpenPlayStore;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformSaveEventToCalendar;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformSelectCurrency;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformSendMail;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformShowAlert;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformShowBottomSheet;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformShowSettings;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformToggle;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformUpdateListTitle;
import garnevex.de.sweltweit.sifka_ui.behaviour.DownloadBehaviourManager;
import garnevex.de.sweltweit.sifka_ui.behaviour.StickyScrollBehaviour;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;
import garnevex.de.sweltweit.storage.Identifiable;

public class ListFragment extends Fragment {

    private static final String TAG = "ListFragment";

    /**
     * Implemented by host activities that take the fragment back when its title should be
     * refreshed; see needsTitleUpdate.
     */
    public interface OnListFragmentAttached {
        void onDidAttach(ListFragment fragment);
    }

    /**
     * Maps CellAction classes to their performers; it is filled in onCreateView and shared with
     * the view model, the options menu and alerts.
     */
    protected final ActionPerformManager performer = new ActionPerformManager();
    protected FrameLayout view;
    protected ListView listview;
    protected TableViewModel viewModel;
    private ListAdapter adapter;
    private OptionsMenuCreator optionsMenuCreator;
    private DownloadBehaviourManager behaviourManager;
    private StickyScrollBehaviour stickyScrollBehaviour;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The expiry check reads the same arguments as loadViewModel; both require getArguments()
        // to be non-null.
        deleteFavoriteIfNeeded();
        loadViewModel();
        // Only ParallaxParent activities show the image header, so the download behaviour is
        // offset by its height; other activities pass 0.
        int height = getActivity() instanceof ParallaxParent ? context.getResources().getDimensionPixelSize(R.dimen.image_header_height) : 0;
        // Uses viewModel.emptyViewText, so loadViewModel must already have run.
        behaviourManager = new DownloadBehaviourManager(getActivity(), viewModel.emptyViewText, height);
    }

    private void deleteFavoriteIfNeeded() {
        final Bundle bundle = getArguments();
        // News is checked first: arguments holding both keys are checked only as news.
        if (bundle.containsKey("newsURL")) {
            showDialogIfNeeded(bundle.getString("newsURL"), "news");
        } else if (bundle.containsKey("eventURL")) {
            showDialogIfNeeded(bundle.getString("eventURL"), "event");
        }
    }

    /**
     * A dialog appears only when the URL matches a stored favorite of that segue type and that
     * favorite has expired.
     */
    private void showDialogIfNeeded(String url, String segueID) {
        Identifiable foundFavorite = App.getInstance().getFavoriteById(url, segueID);
        if (foundFavorite != null && favoriteHasEnded(foundFavorite)) {
            showDialog(foundFavorite);
        }
    }

    private boolean favoriteHasEnded(Identifiable foundFavorite) {
        // 3.1536E10 ms is 365 × 24 × 60 × 60 × 1000, so news counts as expired once its date is
        // more than a year old.
        if (foundFavorite instanceof NewsDetail && (new Date().getTime() - ((NewsDetail) foundFavorite).date.getTime()) > 3.1536E10f) {
            return true;
        } else if (foundFavorite instanceof EventDetail) {
            EventDetail event = (EventDetail) foundFavorite;
            Date endDate = event.date;
            // Multi-day events expire by their end date; events without one expire by their start
            // date.
            if (event.endDate != null) {
                endDate = event.endDate;
            }
            // 1000 × 60 × 60 × 24 = 86,400,000 ms, one day: an event that ended at noon counts as
            // expired from noon the next day.
            if ((new Date().getTime() - endDate.getTime()) > 1000L * 60 * 60 * 24) {
                return true;
            }
        }
        return false;
    }

    private void showDialog(Identifiable foundFavorite) {
        String title = "Event abgelaufen";
        String message = "Das Event ist bereits abgelaufen. Möchten Sie es aus Ihren Favoriten entfernen?";
        // The texts default to the event wording; only NewsDetail favorites swap in the news
        // wording.
        if (foundFavorite instanceof NewsDetail) {
            title = "News abgelaufen";
            message = "Die News ist bereits abgelaufen. Möchten Sie sie aus Ihren Favoriten entfernen?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // Removing the favorite also leaves the screen through onBackPressed, since the page being
        // shown is the one just removed.
        builder.setPositiveButton("Entfernen", (dialog, which) -> {
            App.getInstance().removeFavorite(foundFavorite);
            getActivity().onBackPressed();
        });
        // A null listener just closes the dialog, leaving the favorite and the screen as they are.
        builder.setNegativeButton("Abbrechen", null);
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        needsTitleUpdate();
        // The favorite consultant can change on other screens, so the solutions start page reloads
        // it and rebuilds its content each time it comes back.
        if (viewModel instanceof SolutionsStartViewModel) {
            ((SolutionsStartViewModel) viewModel).setConsultant(App.getInstance().getFavoriteConsultant());
            ((SolutionsStartViewModel) viewModel).updateContent();
        }
        // Redraws rows that may have changed while the fragment was hidden, and
        // invalidateOptionsMenu rebuilds the accessory action item.
        adapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        App.getInstance().analytics.trackScreen(getActivity(), viewModel.getTrackingName(), getClass().getName());
        // Runs after the screen has been tracked; the home view model's content is set to null
        // each time the screen resumes.
        if (viewModel instanceof HomeViewModel) {
            viewModel.setContent(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // stickyScrollBehaviour exists only for CountryActivity hosts, because onCreateView
        // creates it there and only there.
        if (stickyScrollBehaviour != null) {
            stickyScrollBehaviour.isInflating = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must have a FrameLayout root holding a ListView with id listview; subclasses
        // can supply another layout through getLayoutId.
        view = (FrameLayout) inflater.inflate(getLayoutId(), null);
        listview = view.findViewById(R.id.listview);
        listview.setBackgroundResource(R.color.backgroundColor);
        // The adapter must exist before the performers, because PerformToggle takes it to refresh
        // rows.
        adapter = createListAdapter(viewModel);
        adapter.setContentCell(viewModel.isContentViewModel());
        listview.setAdapter(adapter);
        listview.setDivider(null);
        if (getActivity() instanceof CountryActivity) {
            // Casting to ParallaxParent assumes every CountryActivity implements it; 40 dp is
            // converted to pixels for the sticky offset.
            stickyScrollBehaviour = new StickyScrollBehaviour(listview, DisplayHelper.dpToPx(40, getContext()), (ParallaxParent) getActivity());
            stickyScrollBehaviour.setupSpace(inflater);
        }
        // Each CellAction class gets one performer; ActionPerformManager picks the performer by
        // the action's class.
        performer.put(Open.class, new PerformOpen(getActivity()));
        performer.put(Toggle.class, new PerformToggle(adapter));
        performer.put(FavoriteNews.class, new PerformFavoriteNews());
        performer.put(FavoriteEvent.class, new PerformFavoriteEvent());
        performer.put(FavoriteConsultant.class, new PerformFavoriteConsultant());
        performer.put(DeleteInboxMessage.class, new PerformDeleteInboxMessage());
        performer.put(SendEmail.class, new PerformSendMail(getActivity()));
        performer.put(Call.class, new PerformCall(this, null));
        performer.put(UpdateListTitle.class, new PerformUpdateListTitle(this));
        performer.put(ShowContactSheet.class, new PerformShowBottomSheet((AppCompatActivity) getActivity()));
        // The alert performer receives the manager itself so the actions behind alert buttons go
        // through the same map.
        performer.put(ShowAlert.class, new PerformShowAlert(getActivity(), performer));
        performer.put(OpenPlayStore.class, new PerformOpenPlayStore(getActivity()));
        performer.put(SaveEventToCalendar.class, new PerformSaveEventToCalendar(getContext()));
        performer.put(SelectCurrency.class, new PerformSelectCurrency(getActivity()));
        performer.put(FavoriteSolution.class, new PerformFavoriteSolution());
        // ShowSettings is only registered when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            performer.put(ShowSettings.class, new PerformShowSettings((MainActivity) getActivity()));
        }
        listview.setOnItemClickListener(this::onItemSelected);
        // Only the new state is passed on; the status code and error response are dropped here.
        viewModel.viewStateChanges.setStateObserver((StateChanges.LoadStateObserver<ViewState>) (state, statusCode, errorResponse) -> this.onViewStateChanged(state));
        // Actions raised by the view model itself run through the same performer as row taps.
        viewModel.setOnActionSelected(performer::run);
        viewModel.setOnAccessoryActionChanged(() -> {
            // Callbacks can arrive after the fragment has detached, so a null activity or context
            // is skipped.
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        });
        viewModel.setOnToastMessage(message -> {
            if (getContext() != null) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.setOnTableViewChange(() -> adapter.notifyDataSetChanged());
        // Applies the current load state right away, since the observer set above may only report
        // later changes.
        behaviourManager.updateBehaviour((ViewState) viewModel.viewStateChanges.getState(), view);
        // Built after every performer is registered, so menu items can dispatch accessory actions
        // through it.
        optionsMenuCreator = new OptionsMenuCreator(getContext(), performer);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is built from the view model's current accessory action; onPrepareOptionsMenu
        // refreshes it after each invalidateOptionsMenu.
        optionsMenuCreator.create(menu, inflater, viewModel.getAccessoryAction());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionsMenuCreator.prepare(menu, viewModel.getAccessoryAction());
    }

    public TableViewModel getViewModel() {
        return viewModel;
    }

    public String getTitle() {
        return viewModel.getTitle();
    }

    /**
     * Passes this fragment to an OnListFragmentAttached host so it can read getTitle; other hosts
     * are left alone.
     */
    public void needsTitleUpdate() {
        if (getActivity() instanceof OnListFragmentAttached) {
            ((OnListFragmentAttached) getActivity()).onDidAttach(this);
        }
    }

    protected void loadViewModel() {
        // The arguments Bundle decides which view model App builds; subclasses may override to
        // load another way.
        viewModel = App.getInstance().load(getArguments());
    }

    protected ListAdapter createListAdapter(TableViewModel viewModel) {
        return new ListAdapter(getActivity(), viewModel);
    }

    /**
     * The sticky header is invalidated first, then the load-state behaviour is applied to the
     * fragment's root view.
     */
    protected void onViewStateChanged(ViewState state) {
        if (stickyScrollBehaviour != null) {
            stickyScrollBehaviour.invalidate();
        }
        behaviourManager.updateBehaviour(state, view);
    }

    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so they are shifted to cell indexes: with one
        // header, position 3 is cell 2.
        int cellIndex = position - listview.getHeaderViewsCount();
        // Positions past the last cell, such as footer rows, are ignored.
        if (cellIndex >= viewModel.getCells().length) {
            return;
        }
        CellInterface cell = viewModel.cellAtPosition(cellIndex);
        CellAction action = cell.getAction();
        performer.run(action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; when it is granted, the performer retries its last
        // recorded action, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            performer.rerun();
        }
    }

    /**
     * Subclasses override this to inflate another layout with the same listview id.
     */
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.list_view;
    }
}
