/*
 * Holds one business-partner search entry from a list response; Gson fills the fields and maps the
 * JSON keys enddate and industrycode onto the camel-case fields.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BusinessPartnerSearch {
    public int id;
    public String title;
    public String country;
    public String reference;
    public String source;
    public Date date;

    @SerializedName("enddate")
    public Date endDate;

    @SerializedName("industrycode")
    public String industryCode;
}
