/*
 * Holds the InboxMessage the action refers to in a final field set once by the constructor;
 * isEnabled always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.InboxMessage;

public class DeleteInboxMessage implements CellAction {
    public final InboxMessage message;

    public DeleteInboxMessage(InboxMessage message) {
        this.message = message;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
