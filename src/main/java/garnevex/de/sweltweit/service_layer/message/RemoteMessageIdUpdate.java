/*
 * Registers this device's Firebase token with the server, together with the assigned blz. Success
 * is recorded in Meta.firebaseIdTransmitted so the token is sent only until a request succeeds.
 * setNeedsUpdate clears that flag and tries at once. tick only retries, leaving the flag alone, so
 * a failed send is tried again on later ticks.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.RemoteNotificationToken;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.storage.Storage;

public class RemoteMessageIdUpdate {
    private static final String TAG = "RemoteMessageIdUpdate";

    private final Client client;
    private final Storage storage;


    public RemoteMessageIdUpdate(Client client, Storage storage) {
        this.client = client;
        this.storage = storage;
    }

    public void setNeedsUpdate() {
        // Expects meta to be stored, because markTransmitted writes into the stored Meta before
        // update runs its own checks.
        markTransmitted(false);
        update();
    }

    public void tick() {
        update();
    }

    /**
     * Sends only when an assigned Garnevex and meta are stored, the token has not been sent yet,
     * a token exists and blz is nonzero.
     */
    private void update() {
        // do not update if we don't know if we need to
        if (storage.assignedGarnevex.getItem() == null) return;
        if (storage.meta.getItem() == null) return;
        if (storage.meta.getItem().firebaseIdTransmitted) return;

        // The token is read at send time, so a refreshed token is the one sent.
        String token = FirebaseInstanceId.getInstance().getToken();
        int blz = storage.assignedGarnevex.getItem().blz;

        // With no token yet, or a blz of 0, nothing is sent and the flag stays false, so a later
        // tick tries again.
        if (token == null || blz == 0) {
            return;
        }

        RemoteNotificationToken remoteNotificationToken = new RemoteNotificationToken();
        remoteNotificationToken.token = token;
        remoteNotificationToken.system = "Android";
        // The blz is sent as decimal text, so 12345 becomes "12345".
        remoteNotificationToken.blz = Integer.toString(blz);

        Call call = client.registerRemoteToken(remoteNotificationToken);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.v(TAG, "onResponse");
                if (response.isSuccessful()) {
                    // Only a successful HTTP status sets the flag; failures and error statuses
                    // leave it false for the next tick.
                    markTransmitted(true);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.v(TAG, "onFailure");
            }
        });

        Log.v(TAG, "send token " + token);
    }

    private void markTransmitted(boolean transmitted) {
        Meta meta = storage.meta.getItem();
        meta.firebaseIdTransmitted = transmitted;
        storage.meta.setItem(meta);
    }
}
