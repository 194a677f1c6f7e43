/*
 * Wraps the list of business-partner search entries together with the intro and outro texts that
 * Gson reads from the same response.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessPartnerSearchResult {

    @SerializedName("intro-text")
    public String introText;

    @SerializedName("outro-text")
    public String outroText;

    public List<BusinessPartnerSearch> results;
}
