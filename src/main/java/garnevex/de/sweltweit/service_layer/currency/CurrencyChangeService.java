/*
 * Fetches exchange rates with their changes for the currency codes that consumers ask for, and
 * pushes them with a server timestamp to every registered consumer. Each consumer receives a
 * control callback through which it adds or removes codes or forces a reload, and each of these
 * calls load(). load() starts two independent requests: one for the changes, with Bitcoin fetched
 * separately and zipped in, and one for the live rates, of which only the timestamp is used.
 * dispatch() pushes only once both results of the same load are present. The counter lastLoad
 * makes responses of superseded loads be dropped.
 */
package garnevex.de.sweltweit.service_layer.currency;

import android.annotation.SuppressLint;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.model.currency_layer.ChangeItem;
import garnevex.de.sweltweit.model.currency_layer.ChangeResponse;
import garnevex.de.sweltweit.model.currency_layer.LiveResponse;
import garnevex.de.sweltweit.network.CurrencyClient;
import garnevex.de.sweltweit.support.HashUtils;

public class CurrencyChangeService {

    private static final String TAG = "CurrencyService";
    /**
     * Consumers are typed by CurrencyService's consumer interface, not by the one nested in this
     * class.
     */
    private Set<CurrencyService.CurrencyServiceConsumer> viewModels = HashUtils.create();
    /**
     * Shared by all consumers: unregistering removes a code even if another consumer registered it
     * too, and registering a code twice keeps a single entry.
     */
    private Set<String> requestedCurrecies = new HashSet<>();
    private Map<String, CurrencyQuote> quotes;
    private Date updateTime;
    private CurrencyClient client;
    /**
     * Incremented by each load() that passes the empty check; every response compares the value it
     * captured against it and is discarded on a mismatch.
     */
    private int lastLoad;

    public CurrencyChangeService(CurrencyClient client) {
        this.client = client;
    }

    public void addConsumer(CurrencyService.CurrencyServiceConsumer consumer) {
        viewModels.add(consumer);
        consumer.setControlCallback(new CurrencyService.CurrencyServiceControl() {
            @Override
            public void registerCurrencies(String[] currencies) {
                requestedCurrecies.addAll(Arrays.asList(currencies));
                load();
            }

            @Override
            public void unregisterCurrencies(String[] currencies) {
                requestedCurrecies.removeAll(Arrays.asList(currencies));
                load();
            }

            @Override
            public void reload() {
                load();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void load() {
        // With no codes nothing is requested, and the previous quotes and timestamp stay unchanged
        // without a new dispatch.
        if (requestedCurrecies.size() == 0) {
            return;
        }
        // Clearing both makes dispatch() wait for the fresh quotes and timestamp of this load.
        // Responses of an earlier load are dropped, so they can't fill either after the reset.
        updateTime = null;
        quotes = null;
        final int load = ++lastLoad;
        boolean hasBitcoin = false;
        // Works on a copy, so removing BTC does not change the requested set.
        Set<String> reqCur = new HashSet<>();
        reqCur.addAll(requestedCurrecies);
        // Bitcoin changes are requested separately and merged with the other currencies
        if (reqCur.contains("BTC")) {
            reqCur.remove("BTC");
            hasBitcoin = true;
        }
        String[] pairs = reqCur.toArray(new String[reqCur.size()]);

        Single<ChangeResponse> changeResponseSingle = client.getChange(pairs);
        if (hasBitcoin) {
            // zip emits only when both requests succeed; if either fails, onError runs and quotes
            // stays null, so nothing is dispatched for this load.
            Single.zip(
                    changeResponseSingle,
                    client.getChangeBitcoin(),
                    (changeResponse, changeResponseBitcoin) -> {
                        Map<String, ChangeItem> quotes = new HashMap<>();
                        if (changeResponse.quotes != null) {
                            quotes.putAll(changeResponse.quotes);
                        }
                        if (changeResponseBitcoin.quotes != null) {
                            // Bitcoin entries are put last and win if both responses hold the same
                            // key.
                            quotes.putAll(changeResponseBitcoin.quotes);
                        }
                        return quotes;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<Map<String, ChangeItem>>() {
                        @Override
                        public void onSuccess(Map<String, ChangeItem> response) {
                            if (response == null || load != lastLoad) {
                                return;
                            }

                            Map<String, CurrencyQuote> quotes = new HashMap<>();
                            for (Map.Entry<String, ChangeItem> e : response.entrySet()) {
                                CurrencyQuote quote = new CurrencyQuote(e.getValue().quote, e.getValue().changeAbsolute, e.getValue().changePercentage, e.getKey(), new Date());
                                // Keys are reduced to the bare code: "EURUSD" becomes "USD" and
                                // "BTCUSD" becomes "BTC", while the quote itself keeps the full
                                // pair name.
                                quotes.put(e.getKey().replaceAll("^EUR", "").replaceAll("BTCUSD", "BTC"), quote);
                            }
                            CurrencyChangeService.this.quotes = quotes;
                            dispatch();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else {
            changeResponseSingle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableSingleObserver<ChangeResponse>() {
                @Override
                public void onSuccess(ChangeResponse response) {
                    // A response without quotes is ignored like a stale one, leaving quotes null
                    // for this load.
                    if (response.quotes == null || load != lastLoad) {
                        return;
                    }

                    Map<String, CurrencyQuote> quotes = new HashMap<>();
                    for (Map.Entry<String, ChangeItem> e : response.quotes.entrySet()) {
                        CurrencyQuote quote = new CurrencyQuote(e.getValue().quote, e.getValue().changeAbsolute, e.getValue().changePercentage, e.getKey(), new Date());
                        quotes.put(e.getKey().replaceAll("^EUR", "").replaceAll("BTCUSD", "BTC"), quote);
                    }
                    CurrencyChangeService.this.quotes = quotes;
                    dispatch();
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }

        // pairs never contains BTC, so this request only serves the timestamp; its rates are not
        // read here.
        client.getCurrencies(pairs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<LiveResponse>() {
                    @Override
                    public void onSuccess(LiveResponse response) {
                        if (load != lastLoad) {
                            return;
                        }
                        // The timestamp is in seconds and Date takes milliseconds, e.g.
                        // 1500000000.5 becomes 1500000000500.
                        updateTime = new Date((long) (response.timestamp.doubleValue() * 1000.0));
                        dispatch();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Both response paths call this, and whichever of them arrives second performs the push.
     */
    private void dispatch() {
        if (quotes == null || updateTime == null) {
            return;
        }

        for (CurrencyService.CurrencyServiceConsumer viewModel : viewModels) {
            viewModel.setCurrencyQuotes(quotes, updateTime);
        }
    }

    /**
     * Declares the same methods as CurrencyService's consumer interface; the consumer set and
     * addConsumer in this class use CurrencyService's version.
     */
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
}
