/*
 * Robolectric tests of three inquiry forms: the country tab, the risk link's adviser contact and
 * the business partner detail. Each form gets the same sender details from fillSender, then its
 * Senden button is pressed. Success is checked twice: the thank-you text in the form, and the
 * bodies that StubServer.backend() recorded, in the order they were sent.
 */
package garnevex.de.sweltweit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpen;
import garnevex.de.sweltweit.sifka_ui.form.FormActivity;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.click;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.row;
import static garnevex.de.sweltweit.ListRows.shown;
import static garnevex.de.sweltweit.ListRows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inquiry forms (job 17): the country tab, the risk-link dialog's adviser contact and the
 * business-partner detail's button, each sent to the server with the sender's details.
 */
public class InquiryTest extends AppTestBase {

    /**
     * The confirmation the form shows once the server has accepted an inquiry.
     */
    private static final String SENT = "Vielen Dank! Ihre Anfrage wurde erfolgreich versendet.";

    @Test
    public void countryTabSendsInquiryWithUserId() throws Exception {
        MainActivity main = startMain();
        main.performAction(Open.country("USA", "USA", false));
        // The country screen opened for USA is taken up, and its inquiry tab's fragment is used as
        // the form.
        Fragment form = tab(startNext(main), "inquiry");

        fillSender(form);
        type(form, "Ihre Anfrage", "Wie sichere ich Exporte ab?");
        click(form, "Senden");
        settle();

        assertTrue(shown(form.getView()).contains(SENT));
        // The stub backend records each inquiry body it receives; exactly one means the form sent
        // once.
        List<JsonObject> inquiries = StubServer.backend().inquiries();
        assertEquals(1, inquiries.size());
        assertEquals("USA", inquiries.get(0).get("country").getAsString());
        assertEquals("Wie sichere ich Exporte ab?", inquiries.get(0).get("content").getAsString());
        assertEquals("Muster", inquiries.get(0).get("surname").getAsString());
        // The body also carries the user id under X-User-Id, matching the test base's userId().
        assertEquals(userId(), inquiries.get(0).get("X-User-Id").getAsString());
    }

    @Test
    public void riskAndBusinessPartnerInquiriesAreSent() throws Exception {
        MainActivity main = startMain();
        // The risk link shows a dialog first. Its negative button picks the adviser contact
        // instead of the link, and that starts the riskInquiry form.
        new PerformOpen(main).run(Open.riskLink("Kreditversicherung", "https://risk.example/", null, "USA"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the button's handler runs before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent risk = shadowOf(main).getNextStartedActivity();
        assertEquals("riskInquiry", risk.getStringExtra("type"));
        send(risk);

        main.performAction(Open.businessPartnerSearchDetail("401", "USA"));
        SecondaryActivity detail = startNext(main);
        // The business partner detail has no form of its own: its button starts one, which send
        // then fills.
        click(detail.getSupportFragmentManager().findFragmentById(R.id.fragment), "Anfrage senden");
        send(shadowOf(detail).getNextStartedActivity());

        List<JsonObject> inquiries = StubServer.backend().inquiries();
        // Both forms started with prefilled text: the risk one names the country, and the partner
        // one its reference.
        assertEquals(2, inquiries.size());
        assertTrue(inquiries.get(0).get("content").getAsString().contains("Geschäft mit/in USA"));
        assertTrue(inquiries.get(1).get("content").getAsString().contains("Referenz: US-2024-017"));
    }

    /** Starts the form the intent names, fills the sender, sends the prefilled text and waits for the thanks. */
    private void send(Intent intent) {
        assertEquals(FormActivity.class.getName(), intent.getComponent().getClassName());
        // The form activity is built from the started intent, so the extras the opener set reach
        // the form.
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        settle();
        ListFragment form = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        fillSender(form);
        click(form, "Senden");
        settle();
        // A missing confirmation means the send failed or never completed.
        assertTrue(shown(form.getView()).contains(SENT));
    }

    private static void fillSender(Fragment form) {
        ((RadioGroup) row(list(form), "Frau").findViewById(R.id.radio_group)).check(1);
        type(form, "Vorname", "Erika");
        type(form, "Nachname", "Muster");
        type(form, "Firma", "Muster GmbH");
        type(form, "E-Mail", "erika@muster.example");
    }
}
