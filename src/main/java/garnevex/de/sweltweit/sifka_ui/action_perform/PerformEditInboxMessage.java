/*
 * Switches the given inbox list fragment into editing mode; the triggering action's contents are
 * ignored.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_ui.inbox.InboxListFragment;

public class PerformEditInboxMessage implements PerformInterface {
    private final InboxListFragment inboxListFragment;

    public PerformEditInboxMessage(InboxListFragment inboxListFragment) {
        this.inboxListFragment = inboxListFragment;
    }

    @Override
    public void run(final CellAction cellAction) {
        inboxListFragment.setEditing(true);
    }
}
