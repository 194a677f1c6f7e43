/*
 * A push notification that opens its URL in the web view screen from Open.webView.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.os.Bundle;

import garnevex.de.sweltweit.base_logic.cell_action.Open;

public class WebNotification implements Notification {
    private final String url;
    private final Open open;

    public WebNotification(String url) {
        this.url = url;
        open = Open.webView(url);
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
        // The id is the URL's hashCode, so a repeat push for the same URL replaces the earlier one
        // under tag WEB. Different URLs share an id only if their hashes collide.
        return url.hashCode();
    }

    @Override
    public String getTag() {
        return "WEB";
    }
}
