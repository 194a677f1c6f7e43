/*
 * Picks which consultant counts as favourite within the current consultant list and pushes it to
 * every registered view model. The choice combines the list given by setConsultants with the
 * consultant held in storage. setConsultants first refreshes the stored instance and then
 * broadcasts the new pick. setFavorite stores a consultant and broadcasts it as it is.
 */
package garnevex.de.sweltweit.service_layer.garnevex;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.storage.SimpleStorage;
import garnevex.de.sweltweit.support.HashUtils;

/**
 * This class keeps track of the favorite consultant out of the
 * current list of consultants. This service does not use the
 * {@link garnevex.de.sweltweit.service_layer.BaseLoadingService} super class.
 * Use {@link #add(Loadable)} to add your view model.
 */
public class FavoriteConsultantService {
    private static final String TAG = "FavoriteConsultantService";
    private final SimpleStorage<Consultant> storage;
    private List<Consultant> consultants;
    private final Set<Loadable> viewModels = HashUtils.create();
    private ArrayList<Object> disposableBag = new ArrayList<>();


    public FavoriteConsultantService(SimpleStorage<Consultant> storage) {
        this.storage = storage;
    }

    /**
     * The view model gets the current pick at once, so it does not wait for the next
     * setConsultants or setFavorite. It is returned for chaining.
     */
    public <LoadableType extends Loadable<Consultant>> LoadableType add(LoadableType viewModel) {
        Log.v(TAG, ">>>>>>>>>>>>>> add " + viewModel);
        viewModels.add(viewModel);
        viewModel.setContent(getFavoriteConsultant());

        return viewModel;
    }

    /**
     * The consultant is stored and broadcast without checking that it is in the current list.
     * getFavoriteConsultant later returns it only if the list contains it.
     */
    public void setFavorite(Consultant consultant) {
        storage.setItem(consultant);
        dispatchContent(consultant);
    }

    private void dispatchState(LoadState state) {
        dispatchState(state, null);
    }

    private void dispatchState(LoadState state, Throwable throwable) {
        for (Loadable viewModel : viewModels) {
            viewModel.setLoadState(state, throwable);
        }
    }

    private void dispatchContent(Consultant consultant) {
        for (Loadable viewModel : viewModels) {
            viewModel.setContent(consultant);
        }
    }

    /**
     * The stored instance is refreshed before the broadcast, so getFavoriteConsultant returns the
     * list's updated object. The list must not be null, because the update step calls indexOf on
     * it.
     */
    public void setConsultants(List<Consultant> consultants) {
        this.consultants = consultants;
        updateFavoriteConsultantAfterUpdate();
        dispatchContent(getFavoriteConsultant());
    }

    public void addDisposable(Object disposable) {
        disposableBag.add(disposable);
    }

    /**
     * Falls back in a fixed order, for example with list [A, B(default)] and stored C: C is not in
     * the list, so B is returned. Without any default, A is returned. A null or empty list gives
     * null.
     */
    public Consultant getFavoriteConsultant() {
        if (consultants == null || consultants.size() == 0) {
            return null;
        }

        Consultant favoriteConsultant = storage.getItem();

        if (favoriteConsultant != null && consultants.contains(favoriteConsultant)) {
            return favoriteConsultant;
        }

        for (Consultant consultant : consultants) {
            if (consultant.defaultConsultant) {
                return consultant;
            }
        }

        return consultants.get(0);
    }

    // replaces the stored favorite by its updated instance from the new list
    private void updateFavoriteConsultantAfterUpdate() {
        Consultant favorite = storage.getItem();
        // Matching uses equals, so a list entry equal to the stored one replaces it. No stored
        // favourite, or one missing from the list, leaves storage unchanged.
        int index = consultants.indexOf(favorite);

        if (index >= 0) {
            storage.setItem(consultants.get(index));
        }
    }
}
