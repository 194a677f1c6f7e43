package garnevex.de.sweltweit.base_logic;

import android.util.Log;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes it convenient to make a request (a retrofit call) and update the content of an observable view model.
 * @param <T> type of the response body
 */
public class Connect<T> {

    private final Call<T> call;

    /**
     * This method returns the given ViewModel, into which the response gets loaded once it arrives
     * @param call  the API call
     * @param viewModel the view model to be filled with the response values.
     * @return the view model that will be filled with the response values
     */
    public static <T, ViewModelType extends TableViewModel<T>> ViewModelType run(Call<T> call, ViewModelType viewModel) {
        // The Connect object is not kept by the caller. The enqueued callback keeps it reachable
        // until the call finishes.
        new Connect<>(call, viewModel);
        return viewModel;
    }

    private static final String TAG = "Connect";

    private Connect(Call<T> call, final TableViewModel<T> viewModel) {
        this.call = call;

        // An HTTP error status (Retrofit's body() is null then) sets ERROR and keeps the content.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, Response<T> response) {
                if (!response.isSuccessful()) {
                    viewModel.setLoadState(LoadState.ERROR, null);
                    return;
                }
                viewModel.setContent(response.body());
                viewModel.setLoadState(LoadState.NORMAL);
            }

            @Override
            public void onFailure(@NonNull Call<T> call, Throwable t) {
                viewModel.setLoadState(LoadState.ERROR, t);
                Log.e(TAG, t.toString());
            }
        });

        // On Android, callbacks come through the main looper. When this runs on the main thread,
        // the result therefore arrives after this LOADING state and overrides it.
        viewModel.setLoadState(LoadState.LOADING);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        call.cancel();
    }
}
