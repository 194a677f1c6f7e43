/*
 * Delete-profile button action: when run, it asks the App singleton to delete the profile and
 * passes along the profile view model it was created with.
 */
package garnevex.de.sweltweit.sifka_logic.profile.action;

import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.profile.ProfileViewModel;

public class DeleteProfileAction implements Action {
    private final ProfileViewModel profileViewModel;

    public DeleteProfileAction(ProfileViewModel profileViewModel) {
        this.profileViewModel = profileViewModel;
    }

    @Override
    public void run() {
        App.getInstance().deleteProfile(profileViewModel);
    }
}
