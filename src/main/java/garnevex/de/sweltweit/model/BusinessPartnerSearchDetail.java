/*
 * Holds the full record of one business-partner search as Gson decodes it: the fields of the list
 * entry plus body content, search type, descriptive texts and a share address.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BusinessPartnerSearchDetail {

    public int id;

    public String title;
    public String country;
    public String reference;

    public String source;
    public Date date;

    @SerializedName("enddate")
    public Date endDate;

    public String content;

    @SerializedName("searchtype")
    public String searchType;

    @SerializedName("industrycode")
    public String industryCode;

    /**
     * Hyphenated and underscored JSON keys cannot be Java identifiers, so each such key is bound
     * by its serialized name; renaming the field leaves the JSON mapping unchanged.
     */
    @SerializedName("industrycode-text")
    public String industryCodeText;

    @SerializedName("searchtype-text")
    public String searchTypeText;

    @SerializedName("intro-text")
    public String introText;

    @SerializedName("outro-text")
    public String outroText;

    @SerializedName("share_url")
    public String shareURL;
}
