package garnevex.de.sweltweit.service_layer.news;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.service_layer.BaseLoadingService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.storage.SimpleStorage;

/**
 * This class implements an low level service to load the list of
 * News. Nothing is loaded while the service is not active.
 */
public class NewsService extends BaseLoadingService<List<News>> {
    public NewsService(Client client, SimpleStorage<List<News>> storage) {
        super(client, storage);
    }

    @Override
    protected Call<List<News>> createRequest() {
        return client.getNews();
    }

    /**
     * Does nothing while inactive. LOADING is dispatched after enqueue; Retrofit on Android
     * delivers callbacks later on the main thread, so LOADING still reaches listeners before
     * NORMAL or ERROR.
     */
    @Override
    public void load() {
        if (!isActive()) {
            return;
        }

        createRequest().enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                // An HTTP error status (Retrofit's body() is null then) keeps cache and storage.
                if (!response.isSuccessful()) {
                    dispatchState(LoadState.ERROR, null);
                    return;
                }
                cache = prepareContent(response.body());

                // update the unread counter of the country news
                App.getInstance().countUnreadCountryNews(response.body());

                dispatchContent(cache);
                dispatchState(LoadState.NORMAL);

                // Storage is optional and is written only after listeners have the new content.
                if (storage != null) {
                    storage.setItem(cache);
                }
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                dispatchState(LoadState.ERROR, t);
            }
        });

        dispatchState(LoadState.LOADING);
    }
}
