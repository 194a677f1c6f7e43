/*
 * Keeps alarms in a HashStorage keyed by currency pair and syncs that storage with the server
 * through the Client's alarm endpoints. A single load shows the stored alarm at once and then the
 * fetched one through a Loadable, while loadAll replaces the whole storage with the user's alarm
 * list. Successful create and update calls that have a listener trigger loadAll, and so does every
 * seen response. Both kinds of load ask the registered CurrencyLinksViewModel to reload
 * afterwards.
 */
package garnevex.de.sweltweit.service_layer.alarms;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.sifka_logic.fxlinks.CurrencyLinksViewModel;
import garnevex.de.sweltweit.storage.HashStorage;
import garnevex.de.sweltweit.storage.SimpleStorage;

public class AlarmsService {
	private static final String TAG = "AlarmsService";
	private CurrencyLinksViewModel viewModel;
	private ArrayList<Object> disposableBag = new ArrayList<>();
	private final HashStorage<AlarmResponse> storage;
	private final Client client;
	private final SimpleStorage<UserId> userId;

	public AlarmsService(HashStorage<AlarmResponse> storage, Client client, SimpleStorage<UserId> userId) {
		this.storage = storage;
		this.client = client;
		this.userId = userId;
	}

	/**
	 * Listener for createAlarm and updateAlarm: exactly one of its methods runs per response or
	 * failure, and only when the listener passed in is not null.
	 */
	public interface AlarmLoadState {
		void createdSuccessfully();

		void updatedSuccessfully();

		void error(String message);
	}

	public void load(String id, String currencyPair, Loadable<AlarmResponse> viewModel) {

		Call<AlarmResponse> call = client.getAlarm(id);

		// The stored alarm for the pair, or null if there is none, is shown before the request
		// goes out.
		viewModel.setContent(findAlarm(currencyPair));

		call.enqueue(new Callback<AlarmResponse>() {
			@Override
			public void onResponse(Call<AlarmResponse> call, Response<AlarmResponse> response) {
				// An HTTP error status (Retrofit's body() is null then) keeps the stored alarm.
				if (!response.isSuccessful()) {
					viewModel.setLoadState(LoadState.ERROR, null);
					return;
				}
				// The entry is keyed by the currencyPair argument, not by the pair in the response
				// body.
				storage.set(currencyPair, response.body());
				viewModel.setContent(response.body());
				viewModel.setLoadState(LoadState.NORMAL, null);
				if (AlarmsService.this.viewModel != null)
					AlarmsService.this.viewModel.reload();
			}

			@Override
			public void onFailure(Call<AlarmResponse> call, Throwable t) {
				viewModel.setLoadState(LoadState.ERROR, t);
			}
		});

		// Set after enqueue; because the callback arrives asynchronously, the view model sees
		// LOADING before NORMAL or ERROR.
		viewModel.setLoadState(LoadState.LOADING, null);
	}

	public void loadAll() {
		// Without a stored user id no request is made, and the links view model is not reloaded.
		if (userId.getItem() == null || userId.getItem().id == null) {
			return;
		}
		loadAll(userId.getItem().id);
	}

	private void loadAll(String userId) {
		client.getAlarmsByUserId(userId).enqueue(new Callback<ArrayList<AlarmResponse>>() {
			@Override
			public void onResponse(Call<ArrayList<AlarmResponse>> call, Response<ArrayList<AlarmResponse>> response) {
				ArrayList<AlarmResponse> alarms = response.body();
				// A null body, as on an HTTP error status, leaves storage untouched. Otherwise
				// storage is emptied and refilled, so alarms missing from the list disappear
				// locally; when two alarms share a pair, the later one in the list wins.
				if (alarms != null) {
					storage.clear();
					for (AlarmResponse alarm : alarms) {
						storage.set(alarm.currencyPair, alarm);
					}
				}

				// The reload happens whether or not the body was usable.
				if (viewModel != null)
					viewModel.reload();
			}

			@Override
			public void onFailure(Call<ArrayList<AlarmResponse>> call, Throwable t) {
				Log.e("ERROR", "R:");
			}


		});

	}


	public void createAlarm(Map<String, Object> params, AlarmLoadState loadState) {
		// Test whether POST has succeeded
		client.createAlarm(params).enqueue(new Callback<AlarmResponse>() {
			@Override
			public void onResponse(Call<AlarmResponse> call, Response<AlarmResponse> response) {
				AlarmResponse alarmResponse = response.body();
				if (alarmResponse != null) {
					storage.set(alarmResponse.currencyPair, alarmResponse);
					// The refresh from the server only happens when a listener was given; with a
					// null loadState only the local entry is written.
					if (loadState != null) {
						loadState.createdSuccessfully();
						loadAll();
					}
				} else {
					if (loadState != null)
						loadState.error("Es ist Fehler aufgetreten, bitte versuche Sie es später erneut.");
				}
			}

			@Override
			public void onFailure(Call<AlarmResponse> call, Throwable t) {
				if (loadState != null)
					loadState.error("Es ist Fehler aufgetreten, bitte versuche Sie es später erneut.");
				Log.e("ERROR", "R:");
			}


		});
	}


	/**
	 * Local storage is not changed here; the deleted alarm's entry stays until a later loadAll
	 * response replaces the storage.
	 */
	public void deleteAlarm(String id) {
		client.deleteAlarm(id).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				Log.e("SUCCESS", "ALARM DELETED");
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				Log.e("ERROR", "R:NOT DELETED");
			}
		});
	}

	public void seenAlarm(String id) {
		client.seenAlarm(id).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				Log.e("SUCCESS", "ALARM SEEN");
				// Every HTTP response reaches here, error statuses included, and refetches the
				// whole list.
				loadAll();
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				Log.e("ERROR", "R:NOT SEEN");
			}
		});
	}

	public void updateAlarm(String id, Map<String, Object> params, AlarmLoadState loadState) {
		client.updateAlarm(id, params).enqueue(new Callback<AlarmResponse>() {
			@Override
			public void onResponse(Call<AlarmResponse> call, Response<AlarmResponse> response) {
				AlarmResponse alarmResponse = response.body();
				if (alarmResponse != null) {
					// The entry is keyed by the pair in the response; if the update changed the
					// pair, the entry under the old pair remains until the next loadAll clears
					// storage.
					storage.delete(alarmResponse.currencyPair);
					storage.set(alarmResponse.currencyPair, alarmResponse);
					if (loadState != null) {
						loadState.updatedSuccessfully();
						loadAll();
					}
				} else {
					if (loadState != null)
						loadState.error("Es ist Fehler aufgetreten, bitte versuche Sie es später erneut.");
				}
			}

			@Override
			public void onFailure(Call<AlarmResponse> call, Throwable t) {
				if (loadState != null)
					loadState.error("Es ist Fehler aufgetreten, bitte versuche Sie es später erneut.");
				Log.e("ERROR", "R:");
			}
		});
	}

	public void addDisposable(Object disposable) {
		disposableBag.add(disposable);
	}

	/**
	 * The currency pair is the storage key, not the alarm id.
	 */
	@Nullable
	private AlarmResponse findAlarm(String currencyPair) {
		return storage.get(currencyPair);
	}

	/**
	 * Reads the same currency-pair-keyed storage as findAlarm, so the argument only finds an entry
	 * when it equals a stored pair.
	 */
	public AlarmResponse getAlarmFromStorage(String id) {
		return storage.get(id);
	}

	/**
	 * The view model set here is reloaded after a successful single load and after every loadAll
	 * response; null turns that off.
	 */
	public void setViewModel(CurrencyLinksViewModel viewModel) {
		this.viewModel = viewModel;
	}
}
