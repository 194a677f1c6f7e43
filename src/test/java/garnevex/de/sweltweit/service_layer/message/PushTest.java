/*
 * Feeds RemoteMessages built by push into SifkaFirebaseMessagingService and checks the
 * notifications Robolectric records: their tag and id, their texts, and the stack of intents each
 * one opens. Some tests then open the last intent of that stack as the system would. Inbox, alarm
 * and news pushes are sent after a Garnevex is assigned, while the token tests read which tokens
 * the stub server received.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import garnevex.de.sweltweit.AppTestBase;
import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.webview.WebContent;
import garnevex.de.sweltweit.sifka_ui.webview.WebViewActivity;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.assertShows;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes delivered through SifkaFirebaseMessagingService.onMessageReceived and the push token's
 * way to the backend.
 */
public class PushTest extends AppTestBase {

    /**
     * One USA news item with id 101; notificationRules edits this text to get several items or
     * none.
     */
    private static final String ONE_NEWS = "{\"country\":{\"name\":\"USA\",\"iso3\":\"USA\"},\"newNewsCounter\":1,"
            + "\"news\":[{\"id\":101,\"title\":\"Neue Zollregeln\"}]}";

    @Test
    public void inboxPushOpensMessageAndIsCleared() {
        assignGarnevex();
        // The trailing 301 becomes the notification id, as getId shows for 302 in
        // notificationRules.
        String url = base() + "api/inbox/301";
        push("INBOX", url, null);

        Notification notification = manager().getNotification("INBOX", 301);
        assertEquals("Titel", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent holds a stack with MainActivity first, so going back from the target
        // lands on the main screen.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent target = stack[stack.length - 1];
        assertEquals(SecondaryActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("inboxDetail", target.getStringExtra("type"));
        assertEquals(url, target.getStringExtra("url"));

        SecondaryActivity detail = Robolectric.buildActivity(SecondaryActivity.class, target).setup().get();
        settle();
        assertTrue(texts(list(detail)).contains("Willkommen bei Garnevex Weltweit"));
        // Opening the detail cancels its notification.
        assertNull(manager().getNotification("INBOX", 301));
    }

    @Test
    public void alarmPushOpensKurseTab() {
        assignGarnevex();
        push("ALARM", "-", null);

        // The alarm's id is not known here, so the first recorded notification is taken.
        Notification notification = manager().getAllNotifications().get(0);
        Intent target = last(notification);
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("fxlinks", target.getStringExtra("type"));
        // The message is also set as big text, so it can be read in full when expanded.
        assertEquals("Text", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, target).setup().get();
        settle();
        // The fxlinks type selects the tab tagged "4".
        assertEquals("4", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void newsPushOpensCountryWithTheNews() throws Exception {
        assignGarnevex();
        push("NEWS", "-", ONE_NEWS);

        Intent[] stack = shadowOf(manager().getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent target = stack[stack.length - 1];
        assertEquals(CountryActivity.class.getName(), target.getComponent().getClassName());
        // The country's iso and name come from the country object of the news JSON.
        assertEquals("USA", target.getStringExtra("iso"));
        assertEquals("USA", target.getStringExtra("name"));
        assertTrue(target.getBooleanExtra("openNews", false));
        assertEquals("101", target.getStringExtra("id"));
        // The detail url is built from the stub base, the assigned BLZ 12345678 and the news id
        // 101.
        assertEquals(base() + "api/12345678/news/101", target.getStringExtra("url"));

        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, target).setup().get();
        settle(1500);
        // The country screen goes on to the news detail because openNews was set, as the type
        // newsDetails shows.
        SecondaryActivity detail = startNext(country);
        assertEquals("newsDetails", detail.getIntent().getStringExtra("type"));
        assertShows(list(detail), "Neue Zollregeln für Maschinenimporte", "Beispielredaktion");
    }

    @Test
    public void webPushOpensWebView() {
        String url = base() + "files/pages/update.html";
        // No Garnevex is assigned for a web push.
        push("WEB", url, null);

        // Web notifications use the url's hashCode as id, so the same url maps to the same
        // notification.
        Notification notification = manager().getNotification("WEB", url.hashCode());
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent target = stack[stack.length - 1];
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        // The class loader must be set before getParcelableExtra so that the WebContent parcel can
        // be read back.
        target.setExtrasClassLoader(WebContent.class.getClassLoader());
        assertEquals(url, ((WebContent) target.getParcelableExtra("webContent")).url);
    }

    @Test
    public void tokenReachesBackendOnceKnownAndWhenRenewed() throws Exception {
        startMain();
        // Starting the app without a token sends nothing to the backend.
        assertTrue(StubServer.backend().tokens().isEmpty());

        SifkaFirebaseMessagingService service = Robolectric.setupService(SifkaFirebaseMessagingService.class);
        // The token that Firebase reports is set before each onNewToken call.
        firebaseHasToken("token-1");
        service.onNewToken("token-1");
        settle();
        firebaseHasToken("token-2");
        service.onNewToken("token-2");
        settle();

        List<JsonObject> tokens = StubServer.backend().tokens();
        // Each renewal is sent, so two tokens arrive in the order given, each with system Android
        // and the assigned BLZ as a string.
        assertEquals(2, tokens.size());
        assertEquals("token-1", tokens.get(0).get("token").getAsString());
        assertEquals("Android", tokens.get(0).get("system").getAsString());
        assertEquals("12345678", tokens.get(0).get("blz").getAsString());
        assertEquals("token-2", tokens.get(1).get("token").getAsString());
    }

    /**
     * RemoteMessageIdUpdate: a token Firebase already has is sent when the Garnevex is assigned,
     * and a later Home display (tick) does not send it again once the server took it.
     */
    @Test
    public void tokenKnownAtAssignmentIsSentOnce() throws Exception {
        // Here the token exists before the start, so the assignment during startMain sends it.
        firebaseHasToken("token-start");
        startMain();
        assertEquals(1, StubServer.backend().tokens().size());

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Showing Home again from a second MainActivity adds no second token.
        assertEquals(1, StubServer.backend().tokens().size());
        assertEquals("token-start", StubServer.backend().tokens().get(0).get("token").getAsString());
    }

    /**
     * The rules the notifications rest on: incomplete pushes are dropped, a missing type falls
     * back to a web link, inbox and web pushes for the same url replace each other while alarms
     * stack, and news with several items or none open the country overview or a news detail.
     */
    @Test
    public void notificationRules() {
        assignGarnevex();
        push("INBOX", null, null);
        // An inbox push without a url shows nothing.
        assertTrue(manager().getAllNotifications().isEmpty());

        push(null, "https://x.example/a", null);
        // With no type, the url is treated as a web link under the WEB tag.
        assertNotNull(manager().getNotification("WEB", "https://x.example/a".hashCode()));

        push("INBOX", base() + "api/inbox/302", null);
        push("INBOX", base() + "api/inbox/302", null);
        push("ALARM", "-", null);
        push("ALARM", "-", null);
        // Four in all: the web notification from above, one from the two inbox pushes that share
        // id 302 and replace each other, and two from the alarms, which stack.
        assertEquals(4, manager().getAllNotifications().size());
        assertEquals(302, new InboxNotification(base() + "api/inbox/302").getId());

        // cancelAll clears the earlier notifications, so get(0) below is the news one.
        notificationManager().cancelAll();
        // Replacing the closing }]} appends a second item with id 102.
        push("NEWS", "-", ONE_NEWS.replace("}]}", "},{\"id\":102}]}"));
        Intent several = last(manager().getAllNotifications().get(0));
        assertEquals(CountryActivity.class.getName(), several.getComponent().getClassName());
        assertTrue(several.getBooleanExtra("openNews", false));
        // With several items the country screen opens its news, with no url for a single item.
        assertFalse(several.hasExtra("url"));

        notificationManager().cancelAll();
        // Removing the only item leaves an empty news array, and the detail then opens with newsId
        // "0".
        push("NEWS", "-", ONE_NEWS.replace("{\"id\":101,\"title\":\"Neue Zollregeln\"}", ""));
        Intent none = last(manager().getAllNotifications().get(0));
        assertEquals(SecondaryActivity.class.getName(), none.getComponent().getClassName());
        assertEquals("newsDetails", none.getStringExtra("type"));
        assertEquals("0", none.getStringExtra("newsId"));
    }

    private void push(String type, String url, String news) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x")
                .addData("title", "Titel")
                .addData("message", "Text");
        // Null keys are left out rather than sent empty, so the rules can test a missing type, url
        // or news.
        if (type != null) {
            builder.addData("type", type);
        }
        if (url != null) {
            builder.addData("url", url);
        }
        if (news != null) {
            builder.addData("news", news);
        }
        // Each push goes to a newly set up service.
        Robolectric.setupService(SifkaFirebaseMessagingService.class).onMessageReceived(builder.build());
    }

    private void assignGarnevex() {
        App.getInstance().selectedGarnevex(garnevex(12345678, "Garnevex Musterstadt", true));
        // settle lets the assignment finish before a push arrives.
        settle();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager manager() {
        return shadowOf(notificationManager());
    }

    private static Intent last(Notification notification) {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent is the one the notification opens; the earlier ones form its back
        // stack.
        return stack[stack.length - 1];
    }
}
