/*
 * Travel data for a country: the aa-url key fills the foreignOffice link array, and payment holds
 * a single link.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class Journey {
    @SerializedName("aa-url")
    public ContentLink[] foreignOffice;

    public ContentLink payment;
}
