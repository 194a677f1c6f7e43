/*
 * Adds a multi-select delete mode to the inbox list on top of ListFragment. Edit-mode changes,
 * view-state changes and adapter selection changes all feed the inner InboxDeleteViewModel, which
 * builds a new InboxListState on each change and hands it to updateState. That method shows or
 * hides the delete bar, sets the button label and enabled flag, and swaps the accessory menu
 * between edit, cancel and nothing. The edit and cancel menu actions are dispatched through the
 * performer map filled in onViewCreated.
 */
package garnevex.de.sweltweit.sifka_ui.inbox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.Nullable;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.EditInboxMessage;
import garnevex.de.sweltweit.base_logic.cell_action.EndEditInboxMessage;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.base_ui.EditableListAdapter;
import garnevex.de.sweltweit.base_ui.ListAdapter;
import garnevex.de.sweltweit.sifka_logic.inbox_list.InboxListViewModel;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformEditInboxMessage;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformEndEditInboxMessage;
import garnevex.de.sweltweit.sifka_ui.menu.EmptyMenuAdapter;

public class InboxListFragment extends ListFragment {


    /**
     * Created with the fragment, so it gathers flags before the views exist, but it reports
     * nothing until a listener is attached in onViewCreated.
     */
    private InboxDeleteViewModel inboxDeleteViewModel = new InboxDeleteViewModel();

    private final static String TAG = "InboxListFragment";

    private View bottomBar;
    private Button deleteButton;

    enum EditAction {NONE, EDIT, CANCEL};

    /**
     * Immutable snapshot that updateState applies to the bar, the button and the accessory menu in
     * one pass.
     */
    class InboxListState {
        final EditAction editAction;
        final boolean deleteButtonVisible;
        final String deleteButtonText;
        final boolean deleteButtonEnabled;

        InboxListState(EditAction editAction, boolean deleteButtonVisible, String deleteButtonText, boolean deleteButtonEnabled) {
            this.editAction = editAction;
            this.deleteButtonVisible = deleteButtonVisible;
            this.deleteButtonText = deleteButtonText;
            this.deleteButtonEnabled = deleteButtonEnabled;
        }
    }

    class InboxDeleteViewModel {

        private OnInboxDeleteStateChanged onInboxDeleteStateChanged;
        private int selectedCount;
        private boolean hasMessages;
        private boolean isInEditState;

        public void setHasMessages(boolean hasMessages) {
            this.hasMessages = hasMessages;
            updateState();
        }

        public void setSelectedCount(int selectedCount) {
            this.selectedCount = selectedCount;
            updateState();
        }

        public void setInEditState(boolean isInEditState) {
            this.isInEditState = isInEditState;
            updateState();
        }

        public void setOnInboxDeleteStateChanged(OnInboxDeleteStateChanged inboxDeleteStateChanged) {
            this.onInboxDeleteStateChanged = inboxDeleteStateChanged;
            updateState();
        }

        /**
         * Not editing with messages gives EDIT, editing with messages gives CANCEL, and no
         * messages gives NONE in either mode; the bar is visible only when editing with messages.
         * With 3 rows selected, the label is the delete string plus " (3)" and the button is
         * enabled; with 0 rows selected it is disabled.
         */
        private void updateState() {
            if (onInboxDeleteStateChanged != null) {

                EditAction editAction = (!isInEditState && hasMessages) ? EditAction.EDIT :
                                        (isInEditState && hasMessages) ? EditAction.CANCEL :
                                                                          EditAction.NONE;

                InboxListState state = new InboxListState(editAction
                                                        , isInEditState && hasMessages
                                                        , SifkaResources.getStringById(R.string.delete_inbox_message) + " (" + selectedCount + ")"
                                                        , selectedCount > 0);

                onInboxDeleteStateChanged.onInboxDeleteStateChanged(state);
            }
        }
    }

    interface OnInboxDeleteStateChanged {
        void onInboxDeleteStateChanged(InboxListState state);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Registers, keyed by action class, how the edit and end-edit cell actions used by the
        // accessory menus are carried out.
        performer.put(EditInboxMessage.class, new PerformEditInboxMessage(this));
        performer.put(EndEditInboxMessage.class, new PerformEndEditInboxMessage(this));

        bottomBar = view.findViewById(R.id.bottom_bar);

        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion goes through the view model only when it is an InboxListViewModel, but
                // the selection is cleared and the count reset to 0 either way, which relabels the
                // button and disables it.
                if (viewModel instanceof InboxListViewModel) {
                    ((InboxListViewModel) viewModel).deleteMessages(listAdapter.getSelectedItems());
                }
                listAdapter.removeSelection();
                inboxDeleteViewModel.setSelectedCount(0);
            }
        });

        Button selectAllButton = view.findViewById(R.id.select_all_button);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll();
            }
        });

        // Attached last, after deleteButton and bottomBar are found, because this setter pushes
        // the current state at once.
        inboxDeleteViewModel.setOnInboxDeleteStateChanged(new OnInboxDeleteStateChanged() {
            @Override
            public void onInboxDeleteStateChanged(InboxListState state) {
                updateState(state);
            }
        });
    }

    private boolean editing;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {

        this.editing = editing;

        // The delete view model is updated even before the adapter exists; createListAdapter later
        // copies the editing flag into the new adapter.
        inboxDeleteViewModel.setInEditState(editing);

        if (listAdapter != null) {
            listAdapter.setEditing(editing);
            // Refreshes the cells already on screen so they reflect the new mode.
            listAdapter.updateVisibleCellsInListView(listview);
        }
    }

    /**
     * Stays null until createListAdapter runs; setEditing, selectAll and the delete click all read
     * it.
     */
    private EditableListAdapter listAdapter;

    @Override
    protected ListAdapter createListAdapter(TableViewModel tableViewModel) {
        listAdapter = new EditableListAdapter(getActivity(), tableViewModel);
        listAdapter.setEditing(isEditing());
        // Each selection change reports its count, which keeps the delete label and enabled flag
        // in step with the checks.
        listAdapter.setOnEditableListSelectionChanged(new EditableListAdapter.OnEditableListSelectionChanged() {
            @Override
            public void onSelectionChanged(int[] selectedItems) {
                inboxDeleteViewModel.setSelectedCount(selectedItems.length);
            }
        });
        return listAdapter;
    }

    protected void onViewStateChanged(ViewState viewState) {
        super.onViewStateChanged(viewState);

        // Empty and loading both count as having no messages, which gives NONE and hides the bar;
        // any other state counts as having messages.
        if (viewState == ViewState.EMPTY || viewState == ViewState.LOADING) {
            inboxDeleteViewModel.setHasMessages(false);
        } else {
            inboxDeleteViewModel.setHasMessages(true);
        }
    }

    @Override
    protected void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        // If in editing mode, we don't want to perform cell action.
        // We only change the checks.
        if (isEditing()) {
            return ;
        }

        super.onItemSelected(adapterView, view, index, id);
    }



    private void selectAll() {
        listAdapter.selectAll();

        // The count is read back from the adapter rather than assumed to equal the row count.
        inboxDeleteViewModel.setSelectedCount(listAdapter.getSelectedItems().length);
    }

    private void updateState(InboxListState state) {

        // Skips the bar and button while the delete button is unset; the menu update below still
        // runs.
        if (deleteButton != null) {

            int visibility = state.deleteButtonVisible ? View.VISIBLE : View.GONE;

            bottomBar.setVisibility(visibility);

            deleteButton.setEnabled(state.deleteButtonEnabled);
            deleteButton.setText(state.deleteButtonText);
        }


        // Update action menu to show "edit" or "cancel" button.
        switch (state.editAction) {
            case NONE:
                viewModel.setAccessoryAction(null);
                break;
            case EDIT:
                // EDIT offers the edit menu with EditInboxMessage, and CANCEL offers the cancel
                // menu with EndEditInboxMessage; both are carried out by the performers registered
                // in onViewCreated.
                viewModel.setAccessoryAction(new MenuContent(R.menu.edit_menu, new EmptyMenuAdapter(R.id.action_edit), new CellAction[]{new EditInboxMessage()}));
                break;
            case CANCEL:
                viewModel.setAccessoryAction(new MenuContent(R.menu.cancel_menu, new EmptyMenuAdapter(R.id.action_cancel), new CellAction[]{new EndEditInboxMessage()}));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inbox_list_view;
    }
}
