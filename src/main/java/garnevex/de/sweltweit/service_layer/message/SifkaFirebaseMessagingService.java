/*
 * Turns Firebase push messages into system notifications. The data payload must carry message,
 * title and url; type selects the Notification subtype that supplies the target activity, extras,
 * tag and id. Tapping opens that activity over its parent back stack. New tokens are forwarded to
 * App the same way SifkaFirebaseInstanceIDService does it.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.App;

public class SifkaFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase hands a new token here (FirebaseInstanceIdService.onTokenRefresh is no longer
     * called); it is sent as SifkaFirebaseInstanceIDService.onTokenRefresh does.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        App.setContext(this);
        MyClient.getInstance().setupContext(this);
        App.getInstance().updatedFirebaseId();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("REMOTE", "MESSAGE RECEIVED");

        // Messages without a data map are dropped.
        if (remoteMessage.getData() == null) return;

        String body = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        String type = remoteMessage.getData().get("type");
        String url = remoteMessage.getData().get("url");


        // type may be missing; notificationFor then falls back to WebNotification.
        if (body == null || title == null || url == null) return;


        sendNotification(title, body, type, url, remoteMessage.getData());

    }

    private void sendNotification(String title, String messageBody, String type, String url, Map<String, String> data) {

        Notification notification = notificationFor(type, url, data);
        Random rand = new Random();
        // A random request code and a random action keep each push's PendingIntent distinct.
        // Intent matching ignores extras but compares the action, so without these, pushes could
        // share one PendingIntent and its extras.
        int requestID = rand.nextInt(1000000);
        int uniqueInt = rand.nextInt(1000000);

        Intent intent = new Intent(getApplicationContext(), notification.getActivity());
        intent.putExtras(notification.getBundle());
        intent.setAction("notification_" + uniqueInt);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack adds the activity's declared parent activities, so Back from the opened
        // screen goes to its parent instead of leaving the app.
        stackBuilder.addParentStack(notification.getActivity());
        stackBuilder.addNextIntent(intent);

        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(requestID, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "notify_001";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_icon_status_bar)
                        .setColorized(true)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        // Context.getColor(int) exists from API 23 (M) on, so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.setColor(getColor(R.color.primaryTintColor));
        }

        // ALARM pushes use BigTextStyle so the full body shows when expanded, not a single
        // truncated line.
        if (type != null && type.equals("ALARM")) {
            // expand notification
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(messageBody);
            notificationBuilder.setStyle(bigTextStyle);
        }

        NotificationManager notificationManager =
                (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26 (O) on. Creating a channel with an id that
        // already exists does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Tag and id together key the notification: a later notify with the same pair replaces the
        // earlier one.
        notificationManager.notify(notification.getTag(), notification.getId(), notificationBuilder.build());
    }

    /**
     * Matching is exact and case-sensitive. A null or unrecognised type gives a WebNotification
     * for the url.
     */
    private Notification notificationFor(String type, String url, Map<String, String> data) {
        if (type != null && type.equals("INBOX")) {
            return new InboxNotification(url);
        } else if (type != null && type.equals("ALARM")) {
            return new AlarmNotification();
        } else if (type != null && type.equals("NEWS")) {
            return new NewsNotification(data);
        } else {
            return new WebNotification(url);
        }
    }
}
