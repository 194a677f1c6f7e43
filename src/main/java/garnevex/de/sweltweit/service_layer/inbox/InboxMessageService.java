/*
 * Fetches inbox message details over the network and keeps them in a HashStorage keyed by URL. The
 * single-URL load shows any stored copy at once, marks the Loadable LOADING, and on a successful
 * answer stores the body and pushes it with NORMAL; otherwise it sets ERROR. The array load
 * prefetches in order: each URL not yet stored is requested, and the next request starts only from
 * that request's callback. Within one array call, at most one request is in flight.
 */
package garnevex.de.sweltweit.service_layer.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.model.InboxMessageDetail;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.storage.HashStorage;

public class InboxMessageService {
    private static final String TAG = "InboxMessageService";
    private final HashStorage<InboxMessageDetail> storage;
    private final Client client;
    private ArrayList<Object> disposableBag = new ArrayList<>();

    public InboxMessageService(HashStorage<InboxMessageDetail> storage, Client client) {
        this.storage = storage;
        this.client = client;
    }

    /**
     * The stored copy, possibly null, is set as content before the request is answered, so the
     * caller sees cached data immediately. LOADING is set after enqueue returns, and Retrofit runs
     * the callback later rather than inside enqueue.
     */
    public void load(final String url, final Loadable<InboxMessageDetail> loadable) {
        Call<InboxMessageDetail> call = client.getInboxMessage(url);

        loadable.setContent(findMessage(url));

        call.enqueue(new Callback<InboxMessageDetail>() {
            @Override
            public void onResponse(@NonNull Call<InboxMessageDetail> call, @NonNull Response<InboxMessageDetail> response) {
                // An HTTP error status (Retrofit's body() is null then) keeps the stored copy.
                if (!response.isSuccessful()) {
                    loadable.setLoadState(LoadState.ERROR, null);
                    return;
                }
                // Storing before pushing means a later findMessage for this URL returns the fresh
                // copy rather than the old one.
                storage.set(url, response.body());
                loadable.setContent(response.body());
                loadable.setLoadState(LoadState.NORMAL, null);
            }

            @Override
            public void onFailure(@NonNull Call<InboxMessageDetail> call, @NonNull Throwable t) {
                loadable.setLoadState(LoadState.ERROR, t);
            }
        });

        loadable.setLoadState(LoadState.LOADING, null);
    }

    /**
     * For example, with urls {a, b, c} and only b stored, a is fetched; its callback calls
     * load({b, c}), which skips b at once and fetches c; then load({}) returns. Failures and error
     * statuses do not stop the chain, and an empty array does nothing.
     */
    public void load(final String[] urls) {
        if (urls.length == 0) {
            return;
        }

        final String url = urls[0];
        // When from equals length, copyOfRange yields an empty array, so a one-element input leads
        // to load of an empty array, which ends the chain.
        final String[] otherURLs = Arrays.copyOfRange(urls, 1, urls.length);

        if (storage.contains(url)) {
            load(otherURLs);
            return;
        }

        Call<InboxMessageDetail> call = client.getInboxMessage(url);

        call.enqueue(new Callback<InboxMessageDetail>() {
            @Override
            public void onResponse(Call<InboxMessageDetail> call, Response<InboxMessageDetail> response) {
                if (response.isSuccessful()) {
                    storage.set(url, response.body());
                }
                load(otherURLs);
            }

            @Override
            public void onFailure(Call<InboxMessageDetail> call, Throwable t) {
                load(otherURLs);
            }
        });
    }

    /**
     * Only adds to disposableBag; nothing in this class reads or clears it.
     */
    public void addDisposable(Object disposable) {
        disposableBag.add(disposable);
    }

    /**
     * Returns what the storage holds for the URL, possibly null; load passes it to setContent
     * unchanged.
     */
    @Nullable
    private InboxMessageDetail findMessage(String url) {
        return storage.get(url);
    }
}
