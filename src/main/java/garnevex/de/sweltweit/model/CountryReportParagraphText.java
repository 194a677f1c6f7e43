/*
 * A report paragraph in which the JSON label becomes the headline and the content string becomes
 * the body text.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class CountryReportParagraphText implements CountryReportParagraph {
    @SerializedName("label")
    public String headline;

    @SerializedName("content")
    public String text;
}
