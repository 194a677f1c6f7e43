/*
 * The data a push needs: the activity and extras to open on tap, and a tag and id that together
 * key the posted notification.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.os.Bundle;

public interface Notification {
    Class getActivity();

    Bundle getBundle();

    int getId();

    String getTag();
}
