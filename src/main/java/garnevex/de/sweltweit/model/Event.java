/*
 * One event list entry decoded by Gson; teaser fills description, and the s-event key fills the
 * boxed isSEvent flag, which stays null when the key is absent.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Event {
    public int id;
    public String title;
    public String country;
    public String location;
    public Date date;

    @SerializedName("enddate")
    public Date endDate;

    @SerializedName("teaser")
    public String description;
    public String url;

    @SerializedName("s-event")
    public Boolean isSEvent;
}
