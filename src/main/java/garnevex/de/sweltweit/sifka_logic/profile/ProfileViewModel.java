/*
 * Builds the profile editing screen as form cells bound to a ProfileForm, and sets the upload
 * status back to NORMAL a few seconds after a successful save. The constructor stores meta before
 * it calls setContent, because setContent reads meta to decide which extra buttons appear. Each
 * button wraps an action that passes this view model to the App singleton.
 */
package garnevex.de.sweltweit.sifka_logic.profile;

import android.os.Handler;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.UploadTableViewModel;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.FormCellBuilder;
import garnevex.de.sweltweit.sifka_logic.form.ProfileForm;
import garnevex.de.sweltweit.sifka_logic.form.list.FormOption;
import garnevex.de.sweltweit.sifka_logic.profile.action.DeleteProfileAction;
import garnevex.de.sweltweit.sifka_logic.profile.action.ResendAccessCode;
import garnevex.de.sweltweit.sifka_logic.profile.action.SubmitProfileAction;

public class ProfileViewModel extends UploadTableViewModel<Profile> {
    private Profile profile;
    private ProfileForm profileForm;
    private Meta meta;

    /**
     * meta may be null; setContent then adds neither the delete nor the resend button, whatever
     * the profile holds.
     */
    public ProfileViewModel(Profile profile, Meta meta) {
        super(R.string.profile, new int[]{R.layout.headline}, Analytics.PROFILE);
        this.meta = meta;

        this.setContentViewModel(true);
        this.setContent(profile);
    }

    @Override
    public void setContent(Profile profile) {
        this.profile = profile;
        // Each call makes a new ProfileForm from the given profile, and the save action below gets
        // this same instance, so saving always uses the form built by the most recent setContent
        // call.
        profileForm = new ProfileForm(profile);

        FormOption[] salutations = {
            new FormOption(R.string.mr, "Herr"),
            new FormOption(R.string.mrs, "Frau")
        };

        FormCellBuilder form = new FormCellBuilder()
            .headline(R.string.my_profile)
            .content(R.string.profile_intro)
            .radioButton(salutations, profileForm.salutation)
            .textEdit(R.string.form_firstname, profileForm.firstname)
            .textEdit(R.string.form_lastname, profileForm.lastname)
            .textEdit(R.string.form_company, profileForm.company)
            .emailEdit(R.string.form_email, profileForm.email)
            .phoneEdit(R.string.form_phone, profileForm.phone)
            .switchButton(R.string.already_a_customer, profileForm.isCustomer)
            .seperator()
            .switchButton(R.string.allows_promotion, profileForm.newsletter)
            .button(R.string.save, new SubmitProfileAction(profileForm, this));

        // Example: a filled profile whose meta has appValidated false gets save, then delete, then
        // resend. A filled, validated profile gets save and delete. An unfilled profile gets only
        // save.
        if (meta != null) {
            if (this.profile.isFilled()) {
                form.seperator()
                    .button(R.string.delete_profile, new DeleteProfileAction(this));
            }

            if (this.profile.isFilled() && !meta.appValidated) {
                form.backgroundSeperator()
                    .button(R.string.resend_activation, new ResendAccessCode(this));
            }
        }

        setCells(form.build());
    }

    @Override
    public void setLoadState(UploadState loadState, String info, Throwable error) {
        // The state is set first, so listeners always see SUCCESS. A SUCCESS also schedules a
        // switch back to NORMAL 4000 ms later, on a Handler tied to the calling thread's Looper.
        this.uploadState.setState(loadState, info, error);

        if (loadState == UploadState.SUCCESS)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadState.setState(UploadState.NORMAL, null, null);
                }
            }, 4000);
    }
}
