/*
 * Key-value store built on a UniqueStorage of Tupel pairs, so every change rewrites the whole
 * persisted list. Lookups scan the list and take the first entry whose key matches.
 */
package garnevex.de.sweltweit.storage;

import androidx.annotation.Nullable;

import com.google.common.collect.Collections2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HashStorage<T> {

    private final UniqueStorage<Tupel<T>> storage;

    public HashStorage(FilePersistor<List<Tupel<T>>> persistor, Type fileDataType) {
        storage = new UniqueStorage<>(persistor, fileDataType);
    }

    public void set(String key, T value) {
        // Uniqueness compares key and value together, so setting a known key with a new value
        // appends a second entry, and get keeps returning the first one.
        Tupel<T> tupel = new Tupel<T>(key, value);
        storage.addItem(tupel);
    }

    public void delete(String key) {
        Collection<Tupel<T>> filteredItems = Collections2.filter(this.storage.getItems(),
                m -> m.key != null && m.key.equals(key));
        if (filteredItems.size() > 0) {
            // A filtered Collection has no index access, so it is copied to a list to take the
            // first match.
            ArrayList<Tupel<T>> filteredList = new ArrayList<Tupel<T>>(filteredItems);
            Tupel<T> toBeDeleted = filteredList.get(0);
            this.storage.removeItem(toBeDeleted);
        }
    }

    public void clear() {
        Collection<Tupel<T>> filteredItems = Collections2.filter(this.storage.getItems(),
                m -> m.key != null);
        if (filteredItems.size() > 0) {
            // The filtered collection is a live view over the stored list, so it is copied before
            // that list is changed inside the loop. Each removal saves, so clearing n entries
            // writes the file n times.
            ArrayList<Tupel<T>> filteredList = new ArrayList<Tupel<T>>(filteredItems);
            for(Tupel<T> tupel : filteredList)
                this.storage.removeItem(tupel);
        }
    }

    @Nullable
    public T get(String key) {
        Collection<Tupel<T>> filteredItems = Collections2.filter(this.storage.getItems(),
                m -> m.key != null && m.key.equals(key));
        if (filteredItems.size() > 0)
            return new ArrayList<Tupel<T>>(filteredItems).get(0).value;
        return null;
    }

    public boolean contains(String key) {
        // A key whose first entry holds a null value reports false.
        return this.get(key) != null;
    }
}
