/*
 * One news list entry; teaser fills description, and the NewNewsFlag key fills the integer
 * newNews.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class News {

    public int id;
    public String country;
    public String title;

    @SerializedName("teaser")
    public String description;

    public String url;

    @SerializedName("NewNewsFlag")
    public int newNews;

    public Date date;
}
