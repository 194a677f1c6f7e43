/*
 * A small dialog pinned near the top-right of the screen that lists cells from the info table view
 * model. onAttach loads the model before onCreateView needs it. onCreateView binds it to a
 * ListAdapter and wires row clicks and the model's action callback through the
 * ActionPerformManager, dismissing the dialog after each action. onStart sizes and places the
 * window each time the dialog starts.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.base_ui.ListAdapter;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpen;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;

public class InfoFragment extends DialogFragment {
    private FrameLayout view;
    protected TableViewModel viewModel;
    /**
     * Maps action classes to handlers; only Open is registered, in onCreateView.
     */
    private final ActionPerformManager performer = new ActionPerformManager();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The model must exist before onCreateView, which builds the adapter and registers
        // callbacks on it.
        loadViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog width of 300dp, passed as the first argument of setLayout.
        int dialogWidth = DisplayHelper.dpToPx(300, getContext());
        getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With TOP|LEFT gravity, params.x and params.y are offsets from the top-left corner.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Align the dialog to the right edge of the screen, 8dp inset
        params.x = DisplayHelper.getWidth(getContext()) - dialogWidth - DisplayHelper.dpToPx(8, getContext());
        params.y = DisplayHelper.dpToPx(5, getContext());
        getDialog().getWindow().setAttributes(params);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        this.view = (FrameLayout) inflater.inflate(R.layout.list_view, null);
        ListView listView = view.findViewById(R.id.listview);
        listView.setBackgroundResource(R.color.backgroundColor);
        final ListAdapter adapter = new ListAdapter(getActivity(),viewModel);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        performer.put(Open.class, new PerformOpen(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's cell provides its own action, which runs before the dialog closes.
                CellInterface ci = viewModel.cellAtPosition(position);
                performer.run(ci.getAction());
                dismiss();
            }
        });
        // Actions the model selects by itself are run the same way and also close the dialog.
        viewModel.setOnActionSelected(new TableViewModel.OnActionSelected() {
            @Override
            public void actionSelected(CellAction action) {
                performer.run(action);
                dismiss();
            }
        });

        // View state changes and table changes both refresh the adapter, so the list redraws
        // whichever one the model reports.
        viewModel.viewStateChanges.setStateObserver(new StateChanges.LoadStateObserver<ViewState>() {
            @Override
            public void onStateChange(ViewState newState, String errorCode, Throwable e) {
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.setOnTableViewChange(new TableViewModel.OnTableViewChange() {
            @Override
            public void updateTableView() {
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    public TableViewModel getViewModel() {
        return viewModel;
    }


    /**
     * A protected hook, so a subclass can supply a different table view model while keeping the
     * same dialog layout and behaviour.
     */
    protected void loadViewModel() {
        viewModel = App.getInstance().infoViewModel();
    }


}
