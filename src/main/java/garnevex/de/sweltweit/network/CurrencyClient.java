/*
 * Builds its own Retrofit, with a default Gson and the default OkHttp client, so no interceptor
 * from MyClient applies here. The RxJava2 adapter lets live and change return a Single, while the
 * list of available currencies is still a plain Call. Every quote uses EUR as its source except
 * the bitcoin change, which asks for BTC to USD.
 */
package garnevex.de.sweltweit.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import garnevex.de.sweltweit.model.currency_layer.AvailableResponse;
import garnevex.de.sweltweit.model.currency_layer.ChangeResponse;
import garnevex.de.sweltweit.model.currency_layer.LiveResponse;
import garnevex.de.sweltweit.sifka_logic.App;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The exchange-rate server (list, live and change, quotes keyed source + target such as EURUSD) at
 * the system property sweltweit.currency.url. Its plain HTTP client sends no backend credentials.
 */
public class CurrencyClient {

    private final Api api;

    public CurrencyClient() {
        // Retrofit rejects a base URL that does not end in "/".
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("sweltweit.currency.url", App.BASE_URL + "currency/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit hands them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Call<AvailableResponse> getAvailable() {
        return api.getAvailable();
    }

    /**
     * The codes are joined with commas, e.g. {"USD","GBP"} gives source=EUR&currencies=USD,GBP; an
     * empty array sends an empty currencies value.
     */
    public Single<LiveResponse> getCurrencies(String[] currencyCodes) {
        return api.getLive("EUR", TextUtils.join(",", currencyCodes));
    }

    public Single<ChangeResponse> getChange(String[] currencyCodes) {
        return api.getChange("EUR", TextUtils.join(",", currencyCodes));
    }

    /**
     * A fixed single pair, BTC to USD, independent of the EUR source used by the other calls.
     */
    public Single<ChangeResponse> getChangeBitcoin() {
        return api.getChange("BTC", "USD");
    }

    private interface Api {
        @GET("list")
        Call<AvailableResponse> getAvailable();

        @GET("live")
        Single<LiveResponse> getLive(@Query("source") String source, @Query("currencies") String currencies);

        @GET("change")
        Single<ChangeResponse> getChange(@Query("source") String source, @Query("currencies") String currencies);
    }
}
