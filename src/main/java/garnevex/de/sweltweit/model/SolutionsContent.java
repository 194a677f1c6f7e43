/*
 * Extends CountryGermanCenterContent with a list of solution content items.
 */
package garnevex.de.sweltweit.model;

import java.util.ArrayList;

public class SolutionsContent extends CountryGermanCenterContent {
    public ArrayList<SolutionsContentItem> items;
}
