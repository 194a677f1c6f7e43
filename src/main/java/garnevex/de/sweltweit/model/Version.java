/*
 * Version details read by Gson, which maps the version key onto number and parses both link fields
 * as java.net.URL.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

public class Version {

    public String os;
    @SerializedName("version") public String number;
    public String title;
    public String text;
    public String changelog;
    public URL url;
    public URL appStoreURL;
    public boolean forceUpdate;

}
