/*
 * Supplies the id that ReadHistoryStorage records and matches read state by.
 */
package garnevex.de.sweltweit.storage;

public interface Identifiable {
    public String getId();
}
