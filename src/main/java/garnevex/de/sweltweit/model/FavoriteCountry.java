/*
 * A followed country as exchanged with the profile: the ISO3 code under the JSON key countryISO3,
 * a boxed push flag, and the time of the last change.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FavoriteCountry {
    @SerializedName("countryISO3")
    public String country;
    public Boolean push;
    public Date modified;

    public FavoriteCountry(String country, Boolean push, Date modified) {
        this.country = country;
        this.push = push;
        this.modified = modified;
    }
}
