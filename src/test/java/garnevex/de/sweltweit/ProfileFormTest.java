/*
 * Opens the profile form the way the app does, by firing Open.profile() from main and building
 * FormActivity from the intent it starts. Each UI test then fills rows by their labels and presses
 * labelled buttons. It checks the messages shown on screen against what the stub backend holds for
 * the current user id. Further tests exercise ProfileForm validation, ProfileService's handling of
 * server answers, and ResendAccessCode directly, without the UI.
 */
package garnevex.de.sweltweit;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.service_layer.profile.ProfileService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.form.ProfileForm;
import garnevex.de.sweltweit.sifka_logic.form.validator.FormValidationException;
import garnevex.de.sweltweit.sifka_logic.profile.ProfileViewModel;
import garnevex.de.sweltweit.sifka_logic.profile.action.ResendAccessCode;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.form.FormActivity;
import garnevex.de.sweltweit.storage.SimpleStorage;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.click;
import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.row;
import static garnevex.de.sweltweit.ListRows.shown;
import static garnevex.de.sweltweit.ListRows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile form (job 16) as Open.profile() starts it, and the rules of the form values and of
 * ProfileService's answers it rests on.
 */
public class ProfileFormTest extends AppTestBase {

    @Test
    public void emptyRequiredFieldShowsErrorAndSendsNothing() {
        // Only the first name is filled; all other fields stay empty.
        ListFragment form = openProfileForm();
        type(form, "Vorname", "Max");
        EditText name = row(list(form), "Vorname").findViewById(R.id.text_field);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so variation or flag bits such
        // as capitalisation don't affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, name.getInputType() & InputType.TYPE_MASK_CLASS);

        click(form, "Speichern");
        settle();

        assertTrue(shown(form.getView()).contains("Bitte füllen Sie alle Pflichtfelder korrekt aus."));
        // The backend has no forename for this user afterwards, so nothing from the rejected form
        // reached the server.
        assertFalse(StubServer.backend().profile(userId()).has("forename"));
    }

    @Test
    public void savesResendsCodeAndDeletesProfile() {
        ListFragment form = openProfileForm();
        ((RadioGroup) row(list(form), "Herr").findViewById(R.id.radio_group)).check(0);
        type(form, "Vorname", "Max");
        type(form, "Nachname", "Muster");
        type(form, "Firma", "Muster GmbH");
        type(form, "E-Mail", "max@muster.example");

        click(form, "Speichern");
        settle();

        assertTrue(shown(form.getView()).contains("Ihr Profil wurde gespeichert."));
        String userId = userId();
        JsonObject saved = StubServer.backend().profile(userId);
        assertEquals("Herr", saved.get("salutation").getAsString());
        assertEquals("Muster", saved.get("surname").getAsString());
        assertEquals("max@muster.example", saved.get("email").getAsString());
        // The assigned bank code was not typed into the form, so the save must add it by itself.
        assertEquals(12345678, saved.getAsJsonObject("assigned-garnevex").get("blz").getAsInt());

        // The code is read before the resend, so the inequality below proves that a new code was
        // issued.
        String code = StubServer.backend().code(userId);
        click(form, "Aktivierungs-E-Mail erneut senden");
        settle();
        assertTrue(shown(form.getView()).contains("Der Aktivierungscode wurde erneut versendet."));
        assertNotEquals(code, StubServer.backend().code(userId));

        // the resend carries the locally stored profile, so the form's values are saved again first
        click(form, "Speichern");
        settle();
        assertTrue(StubServer.backend().profile(userId).has("forename"));
        click(form, "Profil löschen");
        settle();
        assertTrue(shown(form.getView()).contains("Ihr Profil wurde gelöscht."));
        // After deletion the backend profile no longer has a forename, the same state as before
        // the first save.
        assertFalse(StubServer.backend().profile(userId).has("forename"));
    }

    @Test
    public void recycledSwitchRowKeepsTheFormerSwitchsValue() {
        ListFragment form = openProfileForm();
        ListView list = list(form);
        // The customer switch row is taken while it is still off, and is later handed to the
        // adapter as the convertView for the newsletter row.
        View customer = row(list, "Ich bin bereits Kunde");
        ((SwitchCompat) row(list, "Ich möchte Informationen").findViewById(R.id.switch_view)).setChecked(true);
        // the list reuses the customer row, which is off, for the newsletter switch
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shown(list.getAdapter().getView(i, null, list)).contains("Ich möchte Informationen per E-Mail erhalten")) {
                // Rebinding puts the newsletter's checked state into the reused view. The customer
                // row, looked up again by its label, must still read off, so that state must not
                // have become the customer's value.
                list.getAdapter().getView(i, customer, list);
            }
        }
        assertFalse(((SwitchCompat) row(list, "Ich bin bereits Kunde").findViewById(R.id.switch_view)).isChecked());
    }

    @Test
    public void formValidatorsRules() {
        Profile profile = new Profile();
        profile.salutation = "Frau";
        profile.firstname = " ";
        profile.lastname = "Muster";
        profile.company = "Muster GmbH";
        // The address has no dot after the at sign, which is what makes it fail.
        profile.email = "erika@muster";
        ProfileForm form = new ProfileForm(profile);

        // an address without a domain ending fails; a blank name passes, an empty one doesn't
        assertFalse(form.validate());
        assertFalse(form.email.isValid());
        assertTrue(form.firstname.isValid());
        // validate checks all fields again on each call, so fixing the address alone turns the
        // result to true.
        form.email.setValue("erika@muster.example");
        assertTrue(form.validate());
        form.lastname.setValue("");
        try {
            // getProfile validates before it builds the profile and throws on an invalid field
            // instead of returning a partial profile.
            form.getProfile();
            throw new AssertionError("getProfile accepted an empty last name");
        } catch (FormValidationException expected) {
            // every field was still checked
            assertFalse(form.lastname.isValid());
            assertTrue(form.email.isValid());
        }
    }

    @Test
    public void profileServiceAnswerRules() {
        // Each store starts from its default item: a user id the server doesn't know, and a meta
        // already marked validated.
        SimpleStorage<UserId> userId = new SimpleStorage<>(null, UserId.class, new UserId("unknown"));
        Meta meta = new Meta();
        meta.appValidated = true;
        SimpleStorage<Meta> metaStorage = new SimpleStorage<>(null, Meta.class, meta);
        ProfileService service = new ProfileService(new Client(App.gson()),
                new SimpleStorage<>(null, Profile.class, new Profile()), userId, metaStorage, new Date());

        // an answer of 400 or above is an error and changes nothing stored
        ProfileViewModel vm = service.add(new ProfileViewModel(new Profile(), null));
        service.updateUserProfile(new Profile(), null, null);
        settle();
        assertEquals(UploadState.ERROR, vm.uploadState.getState());
        assertEquals("unknown", userId.getItem().id);
        // The refusal left both stores untouched, so the unknown id and the validated flag are
        // still there.
        assertTrue(metaStorage.getItem().appValidated);

        // a new user gets an activation mail: the id is kept and the app counts as not validated
        userId.setItem(null);
        // A new view model is registered, so the earlier ERROR state cannot carry over into this
        // check.
        vm = service.add(new ProfileViewModel(new Profile(), null));
        service.updateUserProfile(new Profile(), null, null);
        settle();
        assertEquals(UploadState.SUCCESS, vm.uploadState.getState());
        // The new id is read back from the store, which shows that the service saved the id it was
        // given.
        assertNotNull(StubServer.backend().profile(userId.getItem().id));
        assertFalse(metaStorage.getItem().appValidated);
    }

    @Test
    public void resendRefusedByTheServerIsAnError() {
        // the server answers 404 for a user id it does not know
        storage().userId.setItem(new UserId("unknown"));
        ProfileViewModel vm = new ProfileViewModel(new Profile(), null);
        // ResendAccessCode reports its outcome through the upload state of the view model it was
        // given.
        new ResendAccessCode(vm).run();
        settle();
        assertEquals(UploadState.ERROR, vm.uploadState.getState());
    }

    /**
     * Robolectric only records started intents, so after checking that the intent targets
     * FormActivity, the activity is built from that same intent by hand. The form is then found as
     * the fragment in its container.
     */
    private ListFragment openProfileForm() {
        MainActivity main = startMain();
        main.performAction(Open.profile());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), intent.getComponent().getClassName());
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        settle();
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}
