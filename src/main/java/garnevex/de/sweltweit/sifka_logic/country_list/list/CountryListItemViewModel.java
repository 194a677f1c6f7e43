/*
 * Immutable holder pairing a country's display name with its parsed flag image URI for one list
 * row.
 */
package garnevex.de.sweltweit.sifka_logic.country_list.list;

import android.net.Uri;

public class CountryListItemViewModel {
    public final String name;
    public final Uri flagURL;

    public CountryListItemViewModel(String name, Uri flagURL) {
        this.name = name;
        this.flagURL = flagURL;
    }
}
