/*
 * Smaller record filled by Gson from JSON, mapping the participates key onto participating.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class GarnevexShort {

    public int blz;
    public String name;
    public String location;
    @SerializedName("participates") public Boolean participating;

}
