/*
 * Debounces search input: each call to search cancels any search still waiting and schedules a new
 * one 150 ms later on a Handler, so only the last input of a burst reaches the network. When the
 * delay ends, performSearch cancels the Retrofit call still running, if any, and starts a new
 * filtered query. Its callbacks write the result or an error state into the caller's view model.
 * The action and call fields hold the only pending delayed search and in-flight request, and they
 * are shared across calls.
 */
package garnevex.de.sweltweit.service_layer.garnevex;

import android.os.Handler;

import java.util.List;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.network.Client;

/*
  Object to take user input and send out the search requests, delayed
  until the input has settled. A pending request is cancelled by a newer one.
*/
public class AssignmentSearchService {
    private static final String TAG = "AssignmentSearchService";
    private final Client client;

    private Call<List<GarnevexShort>> call;
    private Runnable action;
    /**
     * Created lazily by the first search call. The no-argument Handler binds to that thread's
     * Looper, so the delayed searches run on that thread.
     */
    private Handler timer;

    public AssignmentSearchService(Client client) {
        this.client = client;
    }

    public TableViewModel<List<GarnevexShort>> search(final String text,
                                                       final boolean participating,
                                                       final TableViewModel<List<GarnevexShort>> viewModel,
                                                       final boolean isLeasing) {
        if (timer == null) {
            timer = new Handler();
        }

        // Drops the search still waiting, so typing "a" then "ab" within 150 ms runs only the "ab"
        // search, 150 ms after the last call.
        if (action != null) {
            timer.removeCallbacks(action);
            action = null;
        }

        action = new TimerTask() {
            @Override
            public void run() {
                performSearch(text, participating, viewModel, isLeasing);
                action = null;
            }
        };

        timer.postDelayed(action, 150);

        // Returns the view model it was given, which receives the results asynchronously.
        return viewModel;
    }

    private void performSearch(final String text,
                               final boolean participating,
                               final TableViewModel<List<GarnevexShort>> viewModel,
                               final boolean isLeasing) {
        // A newer search supersedes the running one, so a slow older reply cannot overwrite newer
        // results.
        if (call != null) {
            call.cancel();
        }

        call = client.getFilteredGarnevex(text, participating, isLeasing);

        call.enqueue(new Callback<List<GarnevexShort>>() {
            @Override
            public void onResponse(Call<List<GarnevexShort>> call, Response<List<GarnevexShort>> response) {
                if (!response.isSuccessful()) {
                    viewModel.setLoadState(LoadState.ERROR, null);
                    return;
                }
                viewModel.setContent(response.body());
                viewModel.setLoadState(LoadState.NORMAL);
            }

            @Override
            public void onFailure(Call<List<GarnevexShort>> call, Throwable t) {
                // A cancelled call is one replaced by a newer search, so it ends without showing
                // an error.
                if (!call.isCanceled()) {
                    viewModel.setLoadState(LoadState.ERROR, t);
                }

                // Qualified, because the callback parameter named call shadows the field. A
                // cancelled older call leaves the field to the newer one.
                if (AssignmentSearchService.this.call == call) {
                    AssignmentSearchService.this.call = null;
                }
            }
        });

        // Set after enqueueing; the callbacks later replace it with NORMAL or ERROR.
        viewModel.setLoadState(LoadState.LOADING);
    }
}
