package garnevex.de.sweltweit;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.ReadState;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.storage.Storage;

import static garnevex.de.sweltweit.CountryTest.click;
import static garnevex.de.sweltweit.CountryTest.find;
import static garnevex.de.sweltweit.CountryTest.list;
import static garnevex.de.sweltweit.CountryTest.start;
import static garnevex.de.sweltweit.CountryTest.startNext;
import static garnevex.de.sweltweit.CountryTest.texts;
import static garnevex.de.sweltweit.HomeTest.base;
import static garnevex.de.sweltweit.NewsEventTest.html;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: the inbox list, editing and deleting, and a message's detail marking it read. */
public class InboxTest extends AppTestBase {

    @Test
    public void inboxListsPublishedMessagesAndTheDetailMarksRead() throws Exception {
        MainActivity main = startMain();
        Menu home = find(main.getWindow().getDecorView(), Toolbar.class).getMenu();
        home.findItem(R.id.action_inbox).getActionView().performClick();
        FragmentActivity inbox = (FragmentActivity) startNext(main);
        List<String> rows = texts(list(inbox));
        // newest first; the one published in the future not yet
        assertTrue(rows.indexOf("Einladung Exporttag") >= 0);
        assertTrue(rows.indexOf("Einladung Exporttag") < rows.indexOf("Willkommen bei S-weltweit"));
        assertFalse(rows.contains("Zukünftige Nachricht"));

        click(list(inbox), "Willkommen bei S-weltweit");
        FragmentActivity detail = (FragmentActivity) startNext(inbox);
        assertTrue(texts(list(detail)).containsAll(Arrays.asList("Ihr Auslandsgeschäft im Blick", "Merkblatt (PDF)")));
        assertTrue(html(list(detail)).contains("Legen Sie im Bereich Kurse einen Alarm"));

        TextView badge = home.findItem(R.id.action_inbox).getActionView().findViewById(R.id.badge_count);
        assertEquals("1", badge.getText().toString());
        Storage storage = new Storage(application, App.gson());
        for (ReadState<InboxMessage> message : storage.inboxReadHistory.annotateItems(storage.inbox.getItems())) {
            assertEquals(message.item.url.endsWith("/301"), message.isRead);
        }
    }

    @Test
    public void editModeDeletesTheCheckedMessageForGood() {
        startMain();
        SecondaryActivity inbox = start((Open) Open.inbox(), SecondaryActivity.class);
        find(inbox.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(R.id.action_edit, 0);
        settle();
        Button delete = inbox.findViewById(R.id.delete_button);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.bottom_bar).getVisibility());
        assertFalse(delete.isEnabled());

        ListView list = list(inbox);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals("Einladung Exporttag")) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).performClick();
            }
        }
        assertEquals("Löschen (1)", delete.getText().toString());
        delete.performClick();
        settle();
        assertFalse(texts(list).contains("Einladung Exporttag"));
        assertTrue(texts(list).contains("Willkommen bei S-weltweit"));

        // the server still sends it: a refresh keeps it deleted
        App.getInstance().updateGarnevex();
        settle(1500);
        assertFalse(texts(list).contains("Einladung Exporttag"));
        assertTrue(new Storage(application, App.gson()).inbox.getItems().stream()
                .anyMatch(message -> message.url.equals(base() + "api/inbox/302") && message.deleted));
    }
}
