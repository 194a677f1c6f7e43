/*
 * Full content of one inbox message, with its links and attached files.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class InboxMessageDetail {
    public int id;

    @SerializedName("publishing-date")
    public Date date;

    public String type;

    public String subject;

    public String title;
    public String content;
    public String[] links;

    public ContentLink[] files;

    /**
     * Reports whether at least one link or file is present; null and zero-length arrays both count
     * as absent, so an empty links array and a files array with one entry give true.
     */
    public boolean hasAdditionalInformation() {
        boolean linesAvailable = false;
        boolean filesAvailable = false;

        // check available additional links
        if (links != null && links.length > 0) {
            linesAvailable = true;
        }

        // check available files
        if (files != null && files.length > 0) {
            filesAvailable = true;
        }

        return filesAvailable || linesAvailable;
    }
}
