/*
 * Keeps plain exchange rates for every currency the server offers, caches them in a SimpleStorage
 * and pushes them to registered consumers. The constructor first restores the available codes,
 * quotes and timestamp from the cache. It then asks the server for the available currencies and
 * calls load() for the full set. Each successful load replaces the quotes and timestamp,
 * dispatches them to all consumers and writes the cache. Consumers trigger reloads through the
 * control callback; the codes they pass do not narrow what is fetched.
 */
package garnevex.de.sweltweit.service_layer.currency;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.model.currency_layer.AvailableResponse;
import garnevex.de.sweltweit.model.currency_layer.LiveResponse;
import garnevex.de.sweltweit.network.CurrencyClient;
import garnevex.de.sweltweit.storage.SimpleStorage;
import garnevex.de.sweltweit.support.HashUtils;

public class CurrencyService {

    private static final String TAG = "CurrencyService";
    private Set<CurrencyServiceConsumer> viewModels = HashUtils.create();
    private Set<String> available = new HashSet<>();
    private Map<String, CurrencyQuote> quotes;
    private Date updateTime;
    private CurrencyClient client;
    private SimpleStorage<CurrencyServiceCache> storage;

    public CurrencyService(CurrencyClient client, SimpleStorage<CurrencyServiceCache> storage) {
        this.client = client;
        this.storage = storage;
        // Runs before the network call, so load() can still use the cached codes if fetching the
        // available list fails.
        loadCache();

        client.getAvailable().enqueue(new Callback<AvailableResponse>() {
            @Override
            public void onResponse(Call<AvailableResponse> call, Response<AvailableResponse> response) {
                // A response without a body keeps the cached codes and starts no load.
                if (response.body() == null) {
                    return;
                }
                available = response.body().currencies.keySet();
                load();
            }

            @Override
            public void onFailure(Call<AvailableResponse> call, Throwable t) {
                // On failure the cached codes are used if there are any; with none, load() returns
                // at once.
                load();
            }
        });
    }

    public void addConsumer(CurrencyServiceConsumer consumer) {
        viewModels.add(consumer);
        consumer.setControlCallback(new CurrencyServiceControl() {
            @Override
            public void registerCurrencies(String[] currencies) {
                // Hands this consumer the current quotes at once, which may be cached ones or null
                // before any data exists, then reloads for every consumer.
                consumer.setCurrencyQuotes(quotes, updateTime);
                load();
            }

            @Override
            public void unregisterCurrencies(String[] currencies) {
                load();
            }

            @Override
            public void reload() {
                load();
            }
        });
    }

    /**
     * Requests every available code, whichever ones consumers registered.
     */
    private void load() {
        if (available.size() == 0) {
            return;
        }
        String[] pairs = available.toArray(new String[available.size()]);

        client.getCurrencies(pairs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<LiveResponse>() {
                    @Override
                    public void onSuccess(LiveResponse response) {
                        if (response == null || response.quotes == null) {
                            return;
                        }

                        Map<String, CurrencyQuote> quotes = new HashMap<>();
                        for (Map.Entry<String, BigDecimal> e : response.quotes.entrySet()) {
                            // This response has no change data, so both changes are set to zero.
                            CurrencyQuote quote = new CurrencyQuote(e.getValue(), new BigDecimal(0), 0.0, e.getKey(), new Date());
                            // "EURUSD" is stored as "USD"; a key that does not start with EUR
                            // keeps its full name.
                            quotes.put(e.getKey().replaceAll("^EUR", ""), quote);
                        }
                        // EUR itself is added with rate 1 under the key "EUR".
                        quotes.put("EUR", new CurrencyQuote(new BigDecimal(1), new BigDecimal(0), 0.0, "EUREUR", new Date()));
                        CurrencyService.this.quotes = quotes;
                        CurrencyService.this.updateTime = new Date((long) (response.timestamp.doubleValue() * 1000.0));
                        dispatch(quotes, new Date((long) (response.timestamp.doubleValue() * 1000.0)));
                        // Runs after both fields are set, so the stored snapshot matches what was
                        // just dispatched.
                        cache();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void dispatch(Map<String, CurrencyQuote> quotes, Date updateTime) {
        for (CurrencyServiceConsumer viewModel : viewModels) {
            viewModel.setCurrencyQuotes(quotes, updateTime);
        }
    }

    /**
     * Stores the current available codes, quotes and timestamp together; loadCache reads the same
     * three back.
     */
    private void cache() {
        CurrencyServiceCache cache = new CurrencyServiceCache(available, quotes, updateTime);
        storage.setItem(cache);
    }

    /**
     * Each cached field replaces the default only when it is non-null, so a partial cache still
     * restores what it has.
     */
    private void loadCache() {
        CurrencyServiceCache cache = storage.getItem();
        if (cache == null) {
            return;
        }

        if (cache.available != null) {
            available = cache.available;
        }

        if (cache.quotes != null) {
            quotes = cache.quotes;
        }

        if (cache.updateTime != null) {
            updateTime = cache.updateTime;
        }
    }

    public interface CurrencyServiceConsumer {

        void setControlCallback(CurrencyServiceControl callback);
        void setCurrencyQuotes(Map<String, CurrencyQuote> quotes, Date updateTime);
        void setLoadState(LoadState loadState, Throwable throwable);
    }

    public interface CurrencyServiceControl {

        void registerCurrencies(String[] currencies);
        void unregisterCurrencies(String[] currencies);
        void reload();
    }

    /**
     * Inner non-static class holding the snapshot that cache() writes and loadCache() reads.
     */
    public class CurrencyServiceCache {

        Set<String> available;
        Map<String, CurrencyQuote> quotes;
        Date updateTime;

        public CurrencyServiceCache(Set<String> available, Map<String, CurrencyQuote> quotes, Date updateTime) {
            this.available = available;
            this.quotes = quotes;
            this.updateTime = updateTime;
        }

        public Map<String, CurrencyQuote> getQuotes() {
            return quotes;
        }
    }
}
