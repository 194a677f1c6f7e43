/*
 * Keeps a stored set of favorite items and pushes changes to two kinds of listeners: view models
 * that receive the whole favorites list, and per-item observers that receive a yes/no flag for one
 * id. Each add or remove writes to storage first and then reads it back, so the dispatched list
 * and flags match what storage holds. Observers are matched by item id and held weakly. View
 * models get the current list as soon as they are added.
 */
package garnevex.de.sweltweit.service_layer.favorites;

import com.google.common.collect.Iterables;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.storage.Identifiable;
import garnevex.de.sweltweit.storage.UniqueStorage;
import garnevex.de.sweltweit.support.HashUtils;

public class FavoritesService<T extends Identifiable> {

    private final Set<Loadable<List<T>>> viewModels = HashUtils.create();
    /**
     * Observers are held weakly, so registering one does not keep it alive; cleared entries are
     * skipped when dispatching and dropped when the next observer is added.
     */
    private final Set<Tuple<FavoriteObserver>> observers = new HashSet<>();
    private final UniqueStorage<T> storage;

    public FavoritesService(UniqueStorage<T> storage) {
        this.storage = storage;
    }

    /**
     * Registers the view model and immediately pushes the stored list, so it shows content without
     * waiting for the next change; the same instance is returned for chaining.
     */
    public <LoadableType extends Loadable<List<T>>> LoadableType add(LoadableType viewModel) {
        viewModels.add(viewModel);
        viewModel.setContent(storage.getItems());
        return viewModel;
    }

    public List<T> getFavorites() {
        return storage.getItems();
    }

    /**
     * Purges observers whose referent was collected, then registers this one for the id and tells
     * it the current state at once. Tuples compare by identity, so registering the same observer
     * twice keeps two entries.
     */
    public void add(String id, FavoriteObserver setter) {
        Iterables.removeIf(observers, tuple -> tuple.item.get() == null);
        observers.add(new Tuple<>(setter, id));
        setter.setFavorite(isFavorite(id));
    }

    /**
     * Returns the new state: true when the item was added, false when it was removed or when item
     * is null, in which case nothing changes.
     */
    public boolean toggleFavorite(T item) {
        if (item == null) {
            return false;
        }
        if (isFavorite(item.getId())) {
            removeFavorite(item);
            return false;
        } else {
            addFavorite(item);
            return true;
        }
    }

    /**
     * Replaces the stored list; at most the view models are told, and per-item observers are not
     * notified here.
     */
    public void updateAll(List<T> items, boolean shouldDispatchChange) {
        storage.setItems(items);
        if (shouldDispatchChange) {
            dispatchContent(items);
        }
    }

    public void addFavorite(T item) {
        storage.addItem(item);
        dispatchContent(storage.getItems());
        // Re-reads storage rather than assuming true, so observers see whatever state storage
        // holds after the add.
        dispatchUpdatedFavorite(item.getId());
    }

    public void removeFavorite(T item) {
        storage.removeItem(item);
        dispatchContent(storage.getItems());
        dispatchUpdatedFavorite(item.getId());
    }

    /**
     * Linear scan comparing by id; id must not be null, since equals is called on it.
     */
    private boolean isFavorite(String id) {
        for (T item : storage.getItems()) {
            if (id.equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the argument against item ids and returns the first match, or null when none
     * matches.
     */
    @Nullable
    public T getFavoriteByUrl(String url) {
        for (T item : storage.getItems()) {
            if (url.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    private void dispatchUpdatedFavorite(String id) {
        boolean isFavorite = isFavorite(id);
        for (FavoriteObserver obs : findObserverForId(id)) {
            obs.setFavorite(isFavorite);
        }
    }

    /**
     * Dispatches the state changed to all view models
     *
     * @param state LoadState
     */
    private void dispatchState(LoadState state) {
        dispatchState(state, null);
    }

    /**
     * Dispatches the state and error changed to all view models
     *
     * @param state LoadState
     * @param t     Throwable
     */
    private void dispatchState(LoadState state, Throwable t) {
        for (Loadable<List<T>> viewModel : viewModels) {
            viewModel.setLoadState(state, t);
        }
    }

    /**
     * Dispatches the favorites to all view models
     *
     * @param content list of favorites
     */
    private void dispatchContent(List<T> content) {
        for (Loadable<List<T>> viewModel : viewModels) {
            viewModel.setContent(content);
        }
    }

    private List<FavoriteObserver> findObserverForId(String id) {
        ArrayList<FavoriteObserver> setters = new ArrayList<>();
        for (Tuple<FavoriteObserver> set : observers) {
            if (set.id.equals(id) && set.item.get() != null) {
                setters.add(set.item.get());
            }
        }
        return setters;
    }

    /**
     * Pairs an observer with the id it watches; with no equals or hashCode, set membership is by
     * identity.
     */
    private class Tuple<T> {
        final WeakReference<T> item;
        final String id;

        private Tuple(T item, String id) {
            this.item = new WeakReference<T>(item);
            this.id = id;
        }
    }
    public interface FavoriteObserver {
        void setFavorite(boolean isFavorite);
    }

}
