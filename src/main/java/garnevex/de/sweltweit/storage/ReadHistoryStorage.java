/*
 * Records read items by their getId value in a persisted HistoryLog list, and annotates lists of
 * items with a read flag. Only ids are stored, so annotation needs the caller's items.
 */
package garnevex.de.sweltweit.storage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.model.HistoryLog;
import garnevex.de.sweltweit.model.ReadState;

public class ReadHistoryStorage<T extends Identifiable> {
    private UniqueStorage<HistoryLog> storage;

    public ReadHistoryStorage(FilePersistor<List<HistoryLog>> persistor) {
        this.storage = new UniqueStorage<>(persistor, new TypeToken<ArrayList<HistoryLog>>() {}.getType());
    }

    public void addItem(T item) {
        this.addItemId(item.getId());
    }

    public void addItemId(String id) {
        HistoryLog tempLog = new HistoryLog(id, new Date());
        this.storage.addItem(tempLog);
    }

    public List<ReadState<T>> annotateItems(List<T> items) {
        ArrayList<ReadState<T>> result = new ArrayList<>();
        for (T item : items) {
            // An item counts as read once any entry with an equal id exists, whatever that entry's
            // time.
            ReadState<T> readstate = new ReadState<T>(isInReadList(item.getId()), item);
            result.add(readstate);
        }
        return result;
    }

    private boolean isInReadList(String id) {
        for (HistoryLog item : this.storage.getItems())
            if (item.id.equals(id))
                return true;
        return false;
    }
}
