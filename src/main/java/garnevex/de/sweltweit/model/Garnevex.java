/*
 * Holds one record read from JSON by Gson, with the hyphenated JSON keys mapped onto field names
 * through SerializedName. hasAddress reports whether any address lines are present.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class Garnevex {

    public int blz;
    public String name;
    public String city;
    public String email;
    public String[] address;
    /**
     * A Boolean rather than a boolean, so it stays null when the participates key is absent.
     */
    @SerializedName("participates") public Boolean participating;
    @SerializedName("additional-page-links") public ContentLink[] additionalLinks;
    public Coordinate coordinates;
    @SerializedName("additional-sorten-link-url") public String additionalSortenLink;
    @SerializedName("additional-sorten-link-title") public String additionalSortenTitle;
    @SerializedName("additional-s-urlaub-link-url") public String additionalSUrlaubLink;
    @SerializedName("additional-s-urlaub-link-title") public String additionalSUrlaubTitle;
    public Consultant[] consultants;

    public String preface;

    public Garnevex () {

    }

    /**
     * Returns false for both a null array and an empty one, so callers can test it before reading
     * address[0].
     */
    public boolean hasAddress () {
        boolean result = false;
        if (address != null && address.length > 0) {
            result = true;
        }
        return result;
    }
}
