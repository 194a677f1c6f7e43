/*
 * Runs when Firebase reports a changed instance token. It points App and MyClient at this service
 * as their context before App.getInstance handles the new id, which lets both be used from a
 * service. The token is read here only for the log line.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.sifka_logic.App;

public class SifkaFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "SifkaFirebaseInstanceID";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // Get updated InstanceID token.
        String token = FirebaseInstanceId.getInstance().getToken();

        App.setContext(this);
        MyClient.getInstance().setupContext(this);

        App.getInstance().updatedFirebaseId();

        Log.v(TAG, "Token " + token);
    }
}
