/*
 * A report paragraph in which the JSON label becomes the headline and the content array becomes
 * the list of bullet points.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class CountryReportParagraphBulletpoints implements CountryReportParagraph {
    @SerializedName("label")
    public String headline;

    @SerializedName("content")
    public String[] bulletpoints;
}
