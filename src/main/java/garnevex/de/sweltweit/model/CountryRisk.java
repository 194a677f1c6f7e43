/*
 * One risk report for a country, with an index, texts, typed paragraphs and links; it uses the
 * same contents and risk-url key mapping as CountryReport.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class CountryRisk {
    public int id;

    public int index;

    public String title;
    public String headline;
    public String intro;
    public String outro;
    public String footer;

    public String countryName;

    @SerializedName("contents")
    public CountryReportParagraph[] paragraphs;

    @SerializedName("risk-url")
    public CountryInformation[] links;
}
