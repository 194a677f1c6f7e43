/*
 * Adapts one inbox message and its read flag into the strings and new marker that a list row
 * displays. The date is formatted as dd.MM.yyyy and is null when the message has none.
 */
package garnevex.de.sweltweit.sifka_logic.inbox_list.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.ReadState;

public class InboxListItemViewModel implements InboxListItemViewModelInterface {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    // region Member Variables

    private final InboxMessage message;
    /**
     * The flag is copied once at construction, so later changes to the ReadState are not reflected
     * here.
     */
    private final boolean isRead;

    // endregion

    // region Initialization

    public InboxListItemViewModel(ReadState<InboxMessage> message) {
        this.message = message.item;
        this.isRead = message.isRead;
    }

    // endregion

    // region InboxListItemViewModelInterface

    @Override
    public String getTitle() {
        return message.title;
    }

    @Override
    public String getDate() {
        if (message.date != null) {
            return dateFormat.format(message.date);
        } else {
            return null;
        }
    }

    @Override
    public String getSubject() {
        return message.subject;
    }

    @Override
    public String getType() {
        return message.type;
    }

    @Override
    public boolean isNew() {
        // A row counts as new exactly when it has not been read.
        return !isRead;
    }

    // endregion


}
