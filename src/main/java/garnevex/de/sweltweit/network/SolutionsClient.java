package garnevex.de.sweltweit.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.model.SolutionOverview;
import garnevex.de.sweltweit.model.SolutionsStartWrapper;
import garnevex.de.sweltweit.sifka_logic.App;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The S-Lösungen server. The base URL comes from the system property sweltweit.solutions.url
 * (default App.BASE_URL + "solutions/").
 */
public class SolutionsClient {

    private final Api api;

    public SolutionsClient(Gson gson) {
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("sweltweit.solutions.url", App.BASE_URL + "solutions/"))
                .client(MyClient.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks run on the main thread, as Retrofit hands them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    public Call<SolutionsStartWrapper> getSolutionsStart() {
        return api.getSolutionsStart();
    }

    public Call<SolutionsStartWrapper> getSolutionsStartCountry(String iso) {
        return api.getSolutionsStartCountry(iso);
    }

    /**
     * path is the filename of an entry of the start list.
     */
    public Call<SolutionOverview> getSolutions(String path) {
        return api.getSolutions(path);
    }

    private interface Api {
        @GET("start")
        Call<SolutionsStartWrapper> getSolutionsStart();

        @GET("start/{iso}")
        Call<SolutionsStartWrapper> getSolutionsStartCountry(@Path("iso") String iso);

        @GET("overview/{path}")
        Call<SolutionOverview> getSolutions(@Path("path") String path);
    }
}
