/*
 * Caches one value in memory, loaded in the constructor and written through to the persistor on
 * each setItem. Without a stub the value stays null when nothing is stored; with one, the stub is
 * saved at once.
 */
package garnevex.de.sweltweit.storage;

import java.lang.reflect.Type;

public class SimpleStorage<T> {
    private final FilePersistor<T> persitor;
    private T item;

    public SimpleStorage(FilePersistor<T> persitor, Type type) {
        this.persitor = persitor;
        this.load(type);
    }

    public SimpleStorage(FilePersistor<T> persitor, Type type, T stub) {
        this.persitor = persitor;
        this.load(type);
        if (this.item == null) {
            this.item = stub;
            this.save();
        }
    }

    public void setItem(T item) {
        this.item = item;
        this.save();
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
    /**
     * Removes the file only; getItem still returns the cached value until setItem replaces it.
     */
    public void delete(){
        if (this.persitor != null)
            this.persitor.delete();
    }
}
