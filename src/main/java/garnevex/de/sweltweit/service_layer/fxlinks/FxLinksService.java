/*
 * Loads a link provider from the network and broadcasts it, together with load states, to
 * registered view models. Loading happens only while the active flag is set and blz is known. A
 * response with a body becomes a provider backed by that body; an empty one falls back to the
 * fixed-table provider for the current blz. The last provider is cached so view models that
 * register later get it immediately.
 */
package garnevex.de.sweltweit.service_layer.fxlinks;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.model.fxlinks.FxLinks;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.support.HashUtils;

public class FxLinksService {

    private final Set<Loadable<FxLinksProvider>> viewModels = HashUtils.create();

    private final Client client;
    /**
     * Null until the first response arrives; failures leave it unchanged.
     */
    private FxLinksProvider cache;

    private String blz;
    private boolean active = false;

    public FxLinksService(Client client, String blz) {
        this.client = client;
        this.blz = blz;
    }

    public <LoadableType extends Loadable<FxLinksProvider>> LoadableType add(LoadableType viewModel) {
        viewModels.add(viewModel);
        // May hand over null if nothing has loaded yet.
        viewModel.setContent(cache);
        return viewModel;
    }

    /**
     * Stores the flag so later parameterless load calls keep honoring it.
     */
    public void load(boolean isOverlayActive) {
        active = isOverlayActive;
        load();
    }

    public void load() {
        if (!active) {
            return;
        }
        if (blz == null) {
            return;
        }
        createRequest().enqueue(new Callback<FxLinks>() {
            @Override
            public void onResponse(Call<FxLinks> call, Response<FxLinks> response) {

                if (response.body() == null) {
                    // blz is read when the response arrives, so a setBlz call made in between
                    // changes the fallback links.
                    cache = new FxLinksSInvestor(blz);
                } else {
                    cache = new FxLinksWeb(response.body());
                }
                dispatchContent(cache);
                dispatchState(LoadState.NORMAL);
            }

            @Override
            public void onFailure(Call<FxLinks> call, Throwable t) {
                dispatchState(LoadState.ERROR, t);
            }
        });
        // Sent right after enqueueing; the result arrives later through the callback.
        dispatchState(LoadState.LOADING);
    }

    /**
     * Dispatches the state changed to all listeners
     *
     * @param state LoadState
     */
    private void dispatchState(LoadState state) {
        dispatchState(state, null);
    }

    /**
     * Dispatches the state and error changed to all listeners
     *
     * @param state LoadState
     * @param t     Throwable
     */
    private void dispatchState(LoadState state, Throwable t) {
        for (Loadable<FxLinksProvider> viewModel : viewModels) {
            if (viewModel != null) {
                viewModel.setLoadState(state, t);
            }
        }
    }

    /**
     * Dispatches the network response to all listeners
     */
    private void dispatchContent(FxLinksProvider content) {
        for (Loadable<FxLinksProvider> viewModel : viewModels) {
            viewModel.setContent(content);
        }
    }

    /**
     * Gibt den Service zurück, mit welchem die Networkanfrage durchgeführt wird.
     *
     * @return Als Call verpackten Service
     */
    protected Call<FxLinks> createRequest() {
        return client.getFxLinks();
    }

    /**
     * Does not reload; the new value is used by the next load.
     */
    public void setBlz(String blz) {
        this.blz = blz;
    }
}
