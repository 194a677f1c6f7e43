/*
 * Presents the inbox as a list of messages paired with their read state; each row becomes an inbox
 * cell that opens that message's details when chosen. setContent forwards the list to the base
 * class and also keeps its own reference. deleteMessages uses that reference to map row positions
 * back to messages, so setContent must run before any deletion.
 */
package garnevex.de.sweltweit.sifka_logic.inbox_list;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.DeleteInboxMessage;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.ReadState;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.inbox_list.list.InboxListItemViewModel;
import garnevex.de.sweltweit.sifka_logic.inbox_list.list.InboxListItemViewModelInterface;
import garnevex.de.sweltweit.sifka_ui.InboxItemListAdapter;

public class InboxListViewModel extends SimpleListViewModel<ReadState<InboxMessage>> {
    private List<ReadState<InboxMessage>> content;

    public InboxListViewModel() {
        super(R.string.inbox, new int[]{R.layout.inbox_cell}, R.string.empty_inbox, Analytics.INBOX);
    }

    @Override
    public void setContent(List<ReadState<InboxMessage>> content) {
        super.setContent(content);
        this.content = content;
    }

    @Override
    protected Cell transformRow(ReadState<InboxMessage> row) {
        InboxListItemViewModelInterface viewModel = new InboxListItemViewModel(row);
        InboxItemListAdapter adapter = new InboxItemListAdapter(viewModel);
        return new Cell(R.layout.inbox_cell, adapter, Open.inboxMessageDetails(row.item));
    }

    /**
     * Indices at or past the end of the stored list are skipped, and a repeated index queues the
     * same message twice.
     */
    public void deleteMessages(int[] indices) {
        // Messages are collected in a first loop and deleted in a second, so every index is
        // resolved against the list as it stood before any delete action runs.
        ArrayList<InboxMessage> messages = new ArrayList<>();
        for (int index : indices) {
            if (index < content.size()) {
                messages.add(content.get(index).item);
            }
        }
        for (InboxMessage message : messages) {
            performAction(new DeleteInboxMessage(message));
        }
    }
}
