/*
 * Sends an Inquiry after copying the assigned and selected Garnevex values from the stored
 * Profile. Registered Uploadables get LOADING, then SUCCESS or ERROR. After every outcome the
 * registered set is cleared, so a view model must be added again before the next send to receive
 * its states.
 */
package garnevex.de.sweltweit.service_layer.inquiry;

import androidx.annotation.NonNull;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.Uploadable;
import garnevex.de.sweltweit.model.Inquiry;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.storage.SimpleStorage;
import garnevex.de.sweltweit.support.HashUtils;

public class CountryInquiryService {
    private final Set<Uploadable> viewModels = HashUtils.create();
    private final Client client;
    private final SimpleStorage<Profile> profileStorage;

    public CountryInquiryService(Client client, SimpleStorage<Profile> profileStorage) {
        this.profileStorage = profileStorage;
        this.client = client;
    }

    /**
     * Bounded to Uploadable<Void> to match the Void body of the inquiry call; returns the same
     * object for chaining.
     */
    public <LoadableType extends Uploadable<Void>> LoadableType add(LoadableType viewModel) {
        viewModels.add(viewModel);
        return viewModel;
    }

    public void sendInquiry(Inquiry inquiry) {
        // Both fields are overwritten from the stored profile, whatever values the caller put on
        // the inquiry.
        Profile profile = profileStorage.getItem();
        inquiry.assignedGarnevex = profile.assignedGarnevex;
        inquiry.selectedGarnevex = profile.selectedGarnevex;
        send(inquiry);
    }

    private void send(Inquiry inquiry) {
        Call<Void> call = client.sendInquiry(inquiry);
        // LOADING is dispatched before enqueue, so registered models see it ahead of any callback.
        dispatchState(UploadState.LOADING, null);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Retrofit calls onResponse for any HTTP status, so non-2xx answers end as ERROR
                // here.
                if (!response.isSuccessful()) {
                    dispatchState(UploadState.ERROR, null, null);
                    // Dispatch must come before cleanup, because clearing first would leave no
                    // model to notify.
                    cleanup();
                    return;
                }
                // On success the result text is a string resource looked up by id.
                dispatchState(UploadState.SUCCESS, SifkaResources.getStringById(R.string.search));
                cleanup();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                dispatchState(UploadState.ERROR, null, t);
                cleanup();
            }
        });
    }

    /**
     * Empties the registered set, so a later sendInquiry reports only to models added after this.
     */
    protected void cleanup() {
        viewModels.clear();
    }

    private void dispatchState(UploadState state, String resultText) {
        dispatchState(state, resultText, null);
    }

    private void dispatchState(UploadState state, String resultText, Throwable error) {
        for (Uploadable v : viewModels) {
            v.setLoadState(state, resultText, error);
        }
    }
}
