package garnevex.de.sweltweit.model;

/**
 * Simple placeholder model to hold a flag if item has been read and the read item
 */
public class ReadState<T> {
    /**
     * Final pair of read flag and item; neither reference can be reassigned.
     */
    public final boolean isRead;
    public final T item;

    public ReadState(boolean isRead, T item) {
        this.isRead = isRead;
        this.item = item;
    }
}
