/*
 * Holds a value that is loaded once. If nothing can be loaded, the stub becomes the value and is
 * written at once, so later instances load that same value. There is no setter.
 */
package garnevex.de.sweltweit.storage;

import java.lang.reflect.Type;

public class PermanentStorage<T> {
    private static final String TAG = "PermanentStorage";
    private final FilePersistor<T> persitor;
    private T item;

    public PermanentStorage(FilePersistor<T> persitor, Type type, T stub) {
        this.persitor = persitor;
        this.load(type);
        if (this.item == null) {
            this.item = stub;
            this.save();
        }
    }

    public T getItem() {
        return item;
    }

    private void save() {
        if (this.persitor != null)
            this.persitor.save(this.getItem());
    }

    private void load(Type type) {
        if (this.persitor != null)
            this.item = this.persitor.load(type);
    }
}
