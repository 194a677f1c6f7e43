/*
 * Robolectric tests of the inbox: listing, opening a message, edit mode with deletion, an unknown
 * message and recreation. The tests reach the inbox through Home's menu or start it directly from
 * Open.inbox(). They then check the rows, the read state and the deleted flag kept in the app's
 * Storage. Reading marks one message read, which lowers the Home badge. Deleting sets a flag on
 * the stored message, so a later server refresh doesn't bring it back.
 */
package garnevex.de.sweltweit;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.ReadState;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.storage.Storage;

import static garnevex.de.sweltweit.ListRows.html;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.menu;
import static garnevex.de.sweltweit.ListRows.row;
import static garnevex.de.sweltweit.ListRows.select;
import static garnevex.de.sweltweit.ListRows.shown;
import static garnevex.de.sweltweit.ListRows.text;
import static garnevex.de.sweltweit.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: the inbox list, editing and deleting, and a message's detail marking it read. */
public class InboxTest extends AppTestBase {

    @Test
    public void inboxListsPublishedMessagesAndTheDetailMarksRead() throws Exception {
        MainActivity main = startMain();
        Menu home = menu(main);
        home.findItem(R.id.action_inbox).getActionView().performClick();
        // The inbox activity is the one the action view's click started from main.
        FragmentActivity inbox = startNext(main);
        List<String> rows = texts(list(inbox));
        // newest first; the one published in the future not yet
        assertTrue(rows.indexOf("Einladung Exporttag") >= 0);
        // Order is checked by list index: the newer invitation must come before the welcome
        // message.
        assertTrue(rows.indexOf("Einladung Exporttag") < rows.indexOf("Willkommen bei Garnevex Weltweit"));
        assertFalse(rows.contains("Zukünftige Nachricht"));

        // Tapping the older message opens its detail screen as a further activity.
        select(list(inbox), "Willkommen bei Garnevex Weltweit");
        FragmentActivity detail = startNext(inbox);
        // Plain rows are read as texts, but the message body is HTML given to a web view cell, so
        // it is checked through html.
        assertTrue(texts(list(detail)).containsAll(Arrays.asList("Ihr Auslandsgeschäft im Blick", "Merkblatt (PDF)")));
        assertTrue(html(list(detail)).contains("Legen Sie im Bereich Kurse einen Alarm"));

        // The badge is read from the Home menu held from before. It drops from 2 to 1 because
        // opening the detail marked that message read.
        TextView badge = home.findItem(R.id.action_inbox).getActionView().findViewById(R.id.badge_count);
        assertEquals("1", badge.getText().toString());
        Storage storage = storage();
        // annotateItems pairs each stored message with its read flag. Only the opened message,
        // whose URL ends in /301, may be read.
        for (ReadState<InboxMessage> message : storage.inboxReadHistory.annotateItems(storage.inbox.getItems())) {
            assertEquals(message.item.url.endsWith("/301"), message.isRead);
        }
    }

    @Test
    public void editModeDeletesTheCheckedMessageForGood() {
        startMain();
        SecondaryActivity inbox = start((Open) Open.inbox(), SecondaryActivity.class);
        // Edit mode is entered through the menu item's id. It shows the bottom bar, and its delete
        // button stays disabled while nothing is checked.
        menu(inbox).performIdentifierAction(R.id.action_edit, 0);
        settle();
        Button delete = inbox.findViewById(R.id.delete_button);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.bottom_bar).getVisibility());
        assertFalse(delete.isEnabled());

        ListView list = list(inbox);
        // Only the child views on screen are searched; clicking the row's checkbox is what adds
        // the message to the selection.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals("Einladung Exporttag")) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).performClick();
            }
        }
        // The button label carries the count of checked messages, here one.
        assertEquals("Löschen (1)", delete.getText().toString());
        // the list reuses the checked row for the other, unchecked message
        View checked = row(list, "Einladung Exporttag");
        // The welcome message is bound into the view of the checked row as its convertView. The
        // count must stay at one, so the selection follows the message, not the recycled view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shown(list.getAdapter().getView(i, null, list)).contains("Willkommen bei Garnevex Weltweit")) {
                list.getAdapter().getView(i, checked, list);
            }
        }
        assertEquals("Löschen (1)", delete.getText().toString());
        delete.performClick();
        settle();
        // After deleting, only the checked message leaves the list; the unchecked one remains.
        assertFalse(texts(list).contains("Einladung Exporttag"));
        assertTrue(texts(list).contains("Willkommen bei Garnevex Weltweit"));

        // the server still sends it: a refresh keeps it deleted
        App.getInstance().updateGarnevex();
        // The refresh is given a longer settle than the other steps before the list is read.
        settle(1500);
        assertFalse(texts(list).contains("Einladung Exporttag"));
        // The deleted message, at api/inbox/302, is kept in storage with its deleted flag set
        // rather than removed; this is what keeps it hidden after the refresh.
        assertTrue(storage().inbox.getItems().stream()
                .anyMatch(message -> message.url.equals(base() + "api/inbox/302") && message.deleted));
    }

    /** A message the server doesn't have shows the error state, not an empty page. */
    @Test
    public void unknownMessageShowsTheError() {
        startMain();
        // The message carries only a URL, one the fixture server doesn't have, so loading its
        // detail must fail.
        InboxMessage message = App.gson().fromJson("{\"url\":\"" + base() + "api/inbox/399\"}", InboxMessage.class);
        SecondaryActivity detail = start((Open) Open.inboxMessageDetails(message), SecondaryActivity.class);
        ListFragment fragment = (ListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment sits in the container R.id.fragment, and its view model's load state must
        // end at ERROR.
        assertEquals(LoadState.ERROR, fragment.getViewModel().loadStateChanges.getState());
    }

    @Test
    public void recreatedInboxShowsOneListUnderItsTitle() {
        startMain();
        Open open = (Open) Open.inbox();
        // The activity is built from the same intent Open.inbox() describes, so the controller can
        // recreate it.
        ActivityController<SecondaryActivity> controller = Robolectric.buildActivity(SecondaryActivity.class,
                new Intent(application, open.activity).putExtras(open.bundle)).setup();
        settle();
        String title = text(controller.get().getSupportActionBar().getCustomView(), R.id.action_bar_title);

        controller.recreate();
        settle();
        SecondaryActivity inbox = controller.get();
        // One child in the fragment container means recreation did not stack a second list on top
        // of the restored one; the action bar title must also survive.
        assertEquals(1, ((ViewGroup) inbox.findViewById(R.id.fragment)).getChildCount());
        assertEquals(title, text(inbox.getSupportActionBar().getCustomView(), R.id.action_bar_title));
    }
}
