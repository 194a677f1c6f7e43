/*
 * Keeps an in-memory list without duplicates, as judged by equals, and hands the whole list to the
 * persistor after every change. The constructor loads the stored list, or copies the stub when
 * nothing is stored.
 */
package garnevex.de.sweltweit.storage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UniqueStorage<T> {
    private ArrayList<T> items;
    private final FilePersistor<List<T>> persitor;

    public UniqueStorage(FilePersistor<List<T>> persitor, Type type, List<T> stub) {
        this.items = new ArrayList<>();
        this.persitor = persitor;
        this.load(type, stub);
    }

    public UniqueStorage(FilePersistor<List<T>> persistor, Type type) {
        this(persistor, type, null);
    }

    public void addItem(T item) {
        addItems(new ArrayList<T>() {{
            add(item);
        }});
    }

    public void addItems(List<T> items) {
        if(items==null) return;
        for (T item : items) {
            // contains is a linear equals scan, so each add costs the list size; duplicates inside
            // the argument list are skipped too, because earlier ones are already added.
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
        this.save();
    }

    public void removeItem(T item) {
        if (item != null) this.items.remove(item);
        this.save();
    }

    public void updateItem(T item) {
        // Swaps in the given instance for the equal stored element; with no match the list stays
        // as it is, yet the file is still rewritten.
        int index = this.items.indexOf(item);
        if (index != -1) {
            this.items.set(index, item);
        }
        this.save();
    }

    public List<T> getItems() {
        // Returns the live list: edits made through it are saved only by the next change that
        // calls save.
        return items;
    }

    public void setItems(List<T> items) {
        this.items = new ArrayList<>(items);
        this.save();
    }

    private void save() {
        if (this.persitor != null)
            this.persitor.save(this.getItems());
    }

    // the loaded list wins, the stub is only used when nothing was stored yet
    private void load(Type type, List<T> stub) {
        if (this.persitor != null) {
            List<T> result = this.persitor.load(type);
            if(result!=null){
                this.items = new ArrayList<T>(result);
            }
            else if(stub!=null){
                this.items = new ArrayList<T>(stub);
            }
        }
    }
}
