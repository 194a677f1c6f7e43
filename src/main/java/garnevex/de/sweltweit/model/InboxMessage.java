/*
 * One inbox list entry; equals, hashCode and the storage key all use the url, and deleted starts
 * as false.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import garnevex.de.sweltweit.storage.Identifiable;

public class InboxMessage implements Identifiable {
    public int id;

    @SerializedName("publishing-date")
    public Date date;

    public String type;

    public String title;

    public String subject;

    public String teaser;

    /**
     * The class has a no-argument constructor, so Gson runs this initializer and the flag stays
     * false when the JSON has no deleted key.
     */
    public boolean deleted = false;

    public String url;

    /**
     * Compares urls only, so two messages with different ids but the same url are equal.
     */
    @Override
    public boolean equals(Object object) {

        if (object instanceof InboxMessage) {
            return ((InboxMessage) object).url.equals(this.url);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String getId() {
        return url;
    }
}
