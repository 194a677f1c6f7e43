/*
 * A push notification that opens the screen given by Open.fxLinks. Each getId call returns a new
 * random value in 0 to 999999, so alarm notifications under tag ALARM do not replace each other
 * unless two ids happen to match.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.os.Bundle;

import java.util.Random;

import garnevex.de.sweltweit.base_logic.cell_action.Open;

public class AlarmNotification implements Notification {
    private final Open open = Open.fxLinks();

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
        Random rand = new Random();
        return rand.nextInt(1000000);
    }

    @Override
    public String getTag() {
        return "ALARM";
    }
}
