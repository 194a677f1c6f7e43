/*
 * A push notification that opens the inbox message detail for a URL. It is built from a fresh
 * InboxMessage that carries only that URL.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.os.Bundle;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.InboxMessage;

public class InboxNotification implements Notification {
    private final String url;
    private final Open open;

    public InboxNotification(String url) {
        this.url = url;
        InboxMessage inboxMessage = new InboxMessage();
        inboxMessage.url = url;
        open = (Open) Open.inboxMessageDetails(inboxMessage);
    }

    @Override
    public Class getActivity() {
        return open.activity;
    }

    @Override
    public Bundle getBundle() {
        return open.bundle;
    }

    @Override
    public int getId() {
        // The id is the text after the last slash, parsed as an int. For example, "x/y/42" gives
        // 42, so a second push for the same message replaces the first under tag INBOX.
        return Integer.parseInt(url.substring(url.lastIndexOf("/") + 1));
    }

    @Override
    public String getTag() {
        return "INBOX";
    }
}
