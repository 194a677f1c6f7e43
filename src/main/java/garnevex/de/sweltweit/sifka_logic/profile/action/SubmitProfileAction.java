/*
 * Save-button action: when run, it hands its ProfileForm and profile view model to the App
 * singleton's updateProfile. The form is captured at construction, so what gets submitted is
 * whatever that form instance holds when the button is pressed.
 */
package garnevex.de.sweltweit.sifka_logic.profile.action;

import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.form.ProfileForm;
import garnevex.de.sweltweit.sifka_logic.profile.ProfileViewModel;

public class SubmitProfileAction implements Action {
    private final ProfileForm profileForm;
    private final ProfileViewModel profileViewModel;

    public SubmitProfileAction(ProfileForm profileForm, ProfileViewModel profileViewModel) {
        this.profileViewModel = profileViewModel;
        this.profileForm = profileForm;
    }

    @Override
    public void run() {
        App.getInstance().updateProfile(profileForm, profileViewModel);
    }
}
