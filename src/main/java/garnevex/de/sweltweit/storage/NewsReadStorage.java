/*
 * Tracks which news ids have been read by keeping a persisted list of HistoryLog entries, each
 * stamped with the time it was added. Read checks scan that list for an equal id.
 */
package garnevex.de.sweltweit.storage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.model.HistoryLog;
import garnevex.de.sweltweit.model.ReadState;

/**
 * Use this class to manage read state of news!
 */
public class NewsReadStorage {
    private UniqueStorage<HistoryLog> storage;

    public NewsReadStorage(FilePersistor<List<HistoryLog>> persistor) {
        this.storage = new UniqueStorage<>(persistor, new TypeToken<ArrayList<HistoryLog>>() {}.getType());
    }

    public void addItem(String id) {
        // Same as addItemId: both create a fresh timestamped entry and save the list.
        this.addItemId(id);
    }

    public void addItemId(String id) {
        HistoryLog tempLog = new HistoryLog(id, new Date());
        this.storage.addItem(tempLog);
    }

    public Boolean isRead(String id){
        return this.isInReadList(id);
    }

    /**
     * Returns one ReadState per input id, in input order; each lookup scans the whole history, so
     * the cost grows with inputs times entries.
     */
    public List<ReadState<String>> annotateItems(List<String> items) {
        ArrayList<ReadState<String>> result = new ArrayList<>();
        for (String item : items) {
            ReadState<String> readstate = new ReadState<String>(isInReadList(item), item);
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
