/*
 * Button action that ProfileViewModel adds for filled profiles whose meta is not validated: when
 * run, it asks the App singleton to resend the activation code for that view model.
 */
package garnevex.de.sweltweit.sifka_logic.profile.action;

import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.profile.ProfileViewModel;

public class ResendAccessCode implements Action {
    private final ProfileViewModel profileViewModel;

    public ResendAccessCode(ProfileViewModel profileViewModel) {
        this.profileViewModel = profileViewModel;
    }

    @Override
    public void run() {
        App.getInstance().resendActivationCode(profileViewModel);
    }
}
