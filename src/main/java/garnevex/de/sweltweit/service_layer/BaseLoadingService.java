/*
 * Loads one value of type T over the network and fans it out to every registered Loadable. It
 * keeps the last good value in memory and, when a SimpleStorage is given, on disk. The subclass
 * supplies the Retrofit call through createRequest and may reshape the body in prepareContent.
 * Nothing is fetched until setActive(true) or load(boolean) turns the service on. After that, each
 * add and each load() call starts a new request.
 */
package garnevex.de.sweltweit.service_layer;

import java.util.ArrayList;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.storage.SimpleStorage;
import garnevex.de.sweltweit.support.HashUtils;

public abstract class BaseLoadingService<T> {
	protected final Client client;

	private final Set<Loadable<T>> viewModels = HashUtils.create();
	private boolean active = false;
	private ArrayList<Object> disposableBag = new ArrayList<>();
	protected T cache;
	protected final SimpleStorage<T> storage;

	protected abstract Call<T> createRequest();

	public BaseLoadingService(Client client, SimpleStorage<T> storage) {
		this.client = client;
		this.storage = storage;

		// Seeding from storage lets add hand a previous result to a view model before any request
		// finishes; without storage the cache starts as null.
		if (storage != null)
			this.cache = storage.getItem();
	}

	protected T prepareContent(T content) {
		return content;
	}

	public <LoadableType extends Loadable<T>> LoadableType add(LoadableType viewModel) {
		viewModels.add(viewModel);
		// A new view model first gets the cached value, which can be null, and then a refresh if
		// the service is active.
		viewModel.setContent(cache);
		load();
		return viewModel;
	}

	public void load(boolean loadForce) {
		setActive(true);
	}

	public void load() {
		if (!isActive())
			return;

		this.createRequest().enqueue(new Callback<T>() {
			@Override
			public void onResponse(Call<T> call, Response<T> response) {
				// An HTTP error status (Retrofit's body() is null then) keeps cache and storage.
				if (!response.isSuccessful()) {
					dispatchState(LoadState.ERROR, null);
					return;
				}
				cache = prepareContent(response.body());
				dispatchContent(cache);
				dispatchState(LoadState.NORMAL);

				if (storage != null)
					storage.setItem(cache);
			}

			@Override
			public void onFailure(Call<T> call, Throwable t) {
				dispatchState(LoadState.ERROR, t);
			}
		});

		// This is sent after enqueue, and enqueue runs the callbacks asynchronously, so view
		// models see LOADING before NORMAL or ERROR.
		dispatchState(LoadState.LOADING);
	}

	protected void dispatchState(LoadState loadState) {
		dispatchState(loadState, null);
	}

	protected void dispatchState(LoadState loadState, Throwable throwable) {
		for (Loadable<T> viewModel : viewModels) {
			viewModel.setLoadState(loadState, throwable);
		}
	}

	protected void dispatchContent(T content) {
		for (Loadable<T> viewModel : viewModels) {
			viewModel.setContent(content);
		}
	}


	public boolean isActive() {
		return active;
	}

	/**
	 * Switching off only stops later load calls; a request already enqueued still delivers its
	 * result to the view models.
	 */
	public void setActive(boolean active) {
		this.active = active;
		load();
	}

	public void addDisposable(Object disposable) {
		disposableBag.add(disposable);
	}
}
