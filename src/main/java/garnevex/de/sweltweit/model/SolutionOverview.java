/*
 * An overview document keyed by its string id. Its display title gets the country appended unless
 * the country is null or global.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import garnevex.de.sweltweit.storage.Identifiable;

public class SolutionOverview implements Identifiable {

    public String id;
    public int itemCount;
    public String country;
    public String filename;
    @SerializedName("items") public ArrayList<SolutionOverviewItem> items;
    private String title;

    public String getId() {
        return String.valueOf(this.id);
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public String getTitle() {
        String result = title;
        // For example, title Visa with country FR yields Visa FR, while country global yields just
        // Visa.
        if (country != null && !country.equals("global")) {
            result += " " + country;
        }
        return result;
    }
}
