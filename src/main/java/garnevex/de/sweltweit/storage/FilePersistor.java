/*
 * Contract for storing one value in a file, loading it back with a runtime Type, and removing the
 * file.
 */
package garnevex.de.sweltweit.storage;

import java.lang.reflect.Type;

public interface FilePersistor<T> {
    void save(T t);

    T load(Type type);

    void delete();
}
