/*
 * A headline with its content blocks, which Gson reads from the contents key.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class SolutionOverviewItem {

    public String headline;
    @SerializedName("contents") public SolutionsContent[] contents;

}
