/*
 * Removes the inbox message carried by a DeleteInboxMessage action through the App singleton;
 * other action types fail the cast.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.DeleteInboxMessage;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformDeleteInboxMessage implements PerformInterface {
    @Override
    public void run(final CellAction cellAction) {
        DeleteInboxMessage deleteInboxMessage = (DeleteInboxMessage) cellAction;
        App.getInstance().deleteInboxMessage(deleteInboxMessage.message);
    }
}
