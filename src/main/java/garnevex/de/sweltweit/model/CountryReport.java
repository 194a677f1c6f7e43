/*
 * One country report with head and footer texts, an optional risk report, typed paragraphs and
 * related links. paragraphs holds the CountryReportParagraph interface, so decoding it needs a
 * Gson type adapter that picks a concrete paragraph class.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class CountryReport {
    public int id;
    public String title;
    public String headline;
    public String intro;
    public String outro;
    public String footer;

    public CountryRisk riskReport;

    @SerializedName("contents")
    public CountryReportParagraph[] paragraphs;

    @SerializedName("risk-url")
    public CountryInformation[] links;

    @SerializedName("share_url")
    public String shareURL;
}
