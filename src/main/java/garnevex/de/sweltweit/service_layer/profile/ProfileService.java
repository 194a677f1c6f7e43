/*
 * Prepares the user profile and uploads it. Each public update method either loads the stored
 * Profile or creates a new one, then sets the assigned and selected Garnevex and the installation
 * date. Most of them then call sendProfile. sendProfile adds the push token and settings, sends
 * the request and reports LOADING, then SUCCESS or ERROR, to the registered Uploadable view
 * models. On success it stores the returned user id and sets it on MyClient. After a success or a
 * network failure the view model set is cleared. A view model must therefore call add before each
 * upload it wants to follow.
 */
package garnevex.de.sweltweit.service_layer.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.Uploadable;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.ProfileSaveResponse;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.model.UserSettings;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.storage.SimpleStorage;
import garnevex.de.sweltweit.support.HashUtils;

/**
 * This class implements an low level service to store and upload the
 * user profile. This is one of the very few services not using the
 * {@link garnevex.de.sweltweit.service_layer.BaseLoadingService} super class.
 * Use {@link #add(Uploadable)} to add your view model.
 */
public class ProfileService {
    private static final String TAG = "ProfileService";
    private final SimpleStorage<Profile> profileStorage;
    private final SimpleStorage<UserId> userIdStorage;
    private final SimpleStorage<Meta> metaStorage;
    private final Client client;
    private final Date installationDate;
    private final Set<Uploadable> viewModels = HashUtils.create();

    public ProfileService(Client client,
                          SimpleStorage<Profile> profileStorage,
                          SimpleStorage<UserId> userIdStorage,
                          SimpleStorage<Meta> metaStorage,
                          Date installationDate) {
        this.client = client;
        this.profileStorage = profileStorage;
        this.userIdStorage = userIdStorage;
        this.metaStorage = metaStorage;
        this.installationDate = installationDate;

        // Sets a previously saved user id on the client from the start.
        updateProfileIdOnClient(userIdStorage.getItem());
    }

    public void updateAssignedGarnevex(GarnevexShort shortGarnevex, GarnevexShort selectedGarnevex) {
        // Expects a stored profile, because its fields are written without a null check.
        Profile profile = profileStorage.getItem();

        profile.assignedGarnevex = shortGarnevex;
        profile.selectedGarnevex = selectedGarnevex;
        profile.installationDate = installationDate;

        sendProfile(profile, 0);
    }

    public void updateUserProfile(Profile profile, GarnevexShort shortGarnevex, GarnevexShort selectedGarnevex) {
        profile.assignedGarnevex = shortGarnevex;
        profile.selectedGarnevex = selectedGarnevex;
        profile.installationDate = installationDate;

        sendProfile(profile, 0);
    }

    public void sendUserProfile(GarnevexShort shortGarnevex, GarnevexShort selectedGarnevex, List<CountryDetail> countryDetails) {
        Profile profile = profileStorage.getItem();

        profile.assignedGarnevex = shortGarnevex;
        profile.selectedGarnevex = selectedGarnevex;
        profile.installationDate = installationDate;

        sendProfile(profile, 0);
    }

    /**
     * Only replaces the local profile with a blank one that keeps the assignments and date.
     * Nothing is uploaded.
     */
    public void deleteLocalUserProfile(GarnevexShort shortGarnevex, GarnevexShort selectedGarnevex) {
        Profile profile = new Profile();

        profile.assignedGarnevex = shortGarnevex;
        profile.selectedGarnevex = selectedGarnevex;
        profile.installationDate = installationDate;

        profileStorage.setItem(profile);
    }

    public void deleteUserProfile(GarnevexShort shortGarnevex, GarnevexShort selectedGarnevex) {
        Profile profile = new Profile();

        profile.assignedGarnevex = shortGarnevex;
        profile.selectedGarnevex = selectedGarnevex;
        profile.installationDate = installationDate;
        // The profile is emptied before upload and sent with an explicit success message, so the
        // activation flag does not pick the message.
        profile.empty();

        sendProfile(profile, R.string.profile_deleted_success);
    }

    public void migrateProfile(final GarnevexShort shortGarnevex, final GarnevexShort selectedGarnevex) {
        if (shortGarnevex == null) return;

        Profile profile = profileStorage.getItem();

        // Only a stored profile that has no installation date yet is migrated. A missing profile,
        // a missing assignment or a date already present means nothing is sent.
        if (profile == null || profile.installationDate != null) return;

        profile.assignedGarnevex = shortGarnevex;
        profile.selectedGarnevex = selectedGarnevex;
        profile.installationDate = installationDate;

        sendProfile(profile, 0);
    }

    /**
     * Only states and content from later uploads reach the view model. No current profile is
     * pushed when it is added.
     */
    public <LoadableType extends Uploadable<Profile>> LoadableType add(LoadableType viewModel) {
        viewModels.add(viewModel);

        return viewModel;
    }

    private void sendProfile(@NonNull final Profile newProfile, @StringRes int successMessageId) {
        // The id is null while none is stored yet, and the request is sent with it.
        final String userIdString = (userIdStorage.getItem() != null) ? userIdStorage.getItem().id : null;
        SharedPreferences preferences = SifkaResources.getContext().getSharedPreferences("AnalyticsPreferences", Context.MODE_PRIVATE);
        // The analytics opt-in counts as false until the preference is set.
        boolean analyticsEnabled = preferences.getBoolean("analyticsEnabled", false);

        newProfile.token = FirebaseInstanceId.getInstance().getToken();

        // A fresh list on each send keeps repeated sends from piling up duplicate settings.
        newProfile.settings = new ArrayList<>();

        newProfile.settings.add(new UserSettings("globalCountryPush", "true"));
        newProfile.settings.add(new UserSettings("firebaseOptIn", String.valueOf(analyticsEnabled)));

        Call<ProfileSaveResponse> call = client.updateProfile(newProfile, userIdString);

        // Dispatched before enqueue, so view models see LOADING before any callback result.
        dispatchState(UploadState.LOADING, null);

        call.enqueue(new Callback<ProfileSaveResponse>() {
            @Override
            public void onResponse(Call<ProfileSaveResponse> call, Response<ProfileSaveResponse> response) {
                ProfileSaveResponse saveResponse = response.body();

                // Statuses of 400 and above are treated as errors, and cleanup is not called, so
                // view models stay registered.
                if (response.code() >= 400) {
                    dispatchState(UploadState.ERROR, null, null);

                    return;
                }

                // Marked complete on any status below 400, before the body is checked.
                App.getInstance().analytics.setProfileCompleted(newProfile);

                if (saveResponse == null) {
                    dispatchState(UploadState.ERROR, null, null);

                    return;
                }

                // The returned id is stored and set on the client, so later sends and requests
                // carry it.
                userIdStorage.setItem(saveResponse.getUserId());
                updateProfileIdOnClient(saveResponse.getUserId());

                // Zero means no message was given. The message is then chosen by activationSent:
                // true gives profile_created_success, false gives profile_updated_success.
                int successId = successMessageId;

                if (successId == 0) {
                    if (saveResponse.activationSent) {
                        successId = R.string.profile_created_success;
                    } else {
                        successId = R.string.profile_updated_success;
                    }
                }

                if (saveResponse.activationSent) {
                    // A sent activation clears the stored validation flag.
                    unsetAppValidation();
                }

                // Content goes out before SUCCESS, so view models hold the new profile when they
                // handle the success state.
                dispatchContent(newProfile);
                dispatchState(UploadState.SUCCESS, SifkaResources.getStringById(successId));
                cleanup();
            }

            @Override
            public void onFailure(Call<ProfileSaveResponse> call, Throwable t) {
                Log.e(TAG, "failed to save profile", t);
                dispatchState(UploadState.ERROR, null, t);
                cleanup();
            }
        });
    }

    protected void cleanup() {
        viewModels.clear();
    }

    private void dispatchState(UploadState state, String message) {
        dispatchState(state, message, null);
    }

    private void dispatchState(UploadState state, String message, Throwable throwable) {
        for (Uploadable viewModel : viewModels) {
            viewModel.setLoadState(state, message, throwable);
        }
    }

    private void dispatchContent(Profile content) {
        for (Uploadable viewModel : viewModels) {
            viewModel.setContent(content);
        }
    }

    private void updateProfileIdOnClient(@Nullable UserId userId) {
        if (userId != null) {
            MyClient.getInstance().setUserId(userId.id);
        }
    }

    /**
     * Reads the stored Meta, clears appValidated and writes it back. A Meta must already be
     * stored.
     */
    private void unsetAppValidation() {
        Meta validatedMeta = metaStorage.getItem();
        validatedMeta.appValidated = false;
        metaStorage.setItem(validatedMeta);
    }
}
