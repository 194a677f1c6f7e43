/*
 * Full news article as Gson decodes it, identified by its url for storage, equals and hashCode. It
 * reports whether links or files exist and supplies a comparator that sorts newest first.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;

import garnevex.de.sweltweit.storage.Identifiable;

public class NewsDetail implements Identifiable {

    public int id;
    public String title;
    public String country;
    public String content;

    public Date date;
    public String url;

    public ContentLink[] files;
    public String[] links;

    @SerializedName("share_url")
    public String shareURL;

    public String source;

    /**
     * True when links or files has at least one element; a null array counts as empty.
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

    @Override
    public String getId() {
        return url;
    }

    /**
     * The same url means the same article, which matches hashCode.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof NewsDetail && ((NewsDetail) object).getId().equals(getId()))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Descending by date: obj2 is compared with obj1, so a later article sorts before an earlier
     * one; both articles need a date set.
     */
    public static class SortNewestFirst implements Comparator<NewsDetail> {
        @Override
        public int compare(NewsDetail obj1, NewsDetail obj2) {
            return obj2.date.compareTo(obj1.date);
        }
    }
}
