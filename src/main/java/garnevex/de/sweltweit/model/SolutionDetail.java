/*
 * A solution article loaded by Gson and identified by its url for storage, equality and hashing.
 * It also offers a comparator that orders items newest first and a check for extra links or files.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;

import garnevex.de.sweltweit.storage.Identifiable;

public class SolutionDetail implements Identifiable {

    public int id;
    public String title;
    public Date date;
    public String source;
    public String country;
    public String url;
    public String[] links;
    public ContentLink[] files;
    public String content;

    @SerializedName("share_url") public String shareURL;

    public boolean hasAdditionalInformation () {
        boolean result = false;

        // True when either links or files holds at least one entry; null and empty arrays both
        // count as absent.
        if ((links != null && links.length > 0) || ((files != null && files.length > 0))) {
            result = true;
        }

        return result;
    }

    public static class SortNewestFirst implements Comparator<SolutionDetail> {

        @Override
        public int compare(SolutionDetail obj1, SolutionDetail obj2) {
            // The arguments are swapped so later dates sort first; a null date on either item
            // throws NullPointerException.
            return obj2.date.compareTo(obj1.date);
        }
    }


    // id currently equals url
    public String getId() {
        return this.url;
    }

    @Override
    public boolean equals (Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof SolutionDetail) {
            // Only url is compared, which keeps equals consistent with hashCode.
            return ((SolutionDetail) o).getId().equals(this.getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

}
