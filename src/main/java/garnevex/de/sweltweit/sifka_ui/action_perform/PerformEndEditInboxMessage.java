/*
 * Counterpart of PerformEditInboxMessage: turns editing off on the given inbox list fragment,
 * ignoring the action's contents.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_ui.inbox.InboxListFragment;

public class PerformEndEditInboxMessage implements PerformInterface {
    private final InboxListFragment inboxListFragment;

    public PerformEndEditInboxMessage(InboxListFragment inboxListFragment) {
        this.inboxListFragment = inboxListFragment;
    }

    @Override
    public void run(final CellAction cellAction) {
        inboxListFragment.setEditing(false);
    }
}
