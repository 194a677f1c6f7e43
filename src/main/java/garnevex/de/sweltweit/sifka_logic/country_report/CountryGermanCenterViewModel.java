/*
 * Builds the list of German centers for one country. A localized intro comes first, then a
 * background separator followed by a summary block for each center. The constructor builds the
 * cells at once, and the analytics key combines the German-center category with the country name.
 */
package garnevex.de.sweltweit.sifka_logic.country_report;

import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.model.CountryGermanCenter;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;

public class CountryGermanCenterViewModel extends TableViewModel<List<CountryGermanCenter>> {

    public CountryGermanCenterViewModel(List<CountryGermanCenter> germanCenters, String countryName) {
        super(
                R.string.german_centers,
                new int[] {
                        R.layout.headline,
                        R.layout.large_content,
                        R.layout.background_seperator,
                        R.layout.multiline_white_link_cell,
                        R.layout.simple_list_view
                },
            Analytics.countryJoin(Analytics.COUNTRY_GERMANY_CENTER, countryName)    // used for analytics
        );
        setContent(germanCenters);
    }

    @Override
    public void setContent(List<CountryGermanCenter> content) {
        // With an empty list only the intro remains. A null list would throw when iterated.
        CountryReportContentBuilder builder = new CountryReportContentBuilder()
                .content(R.string.german_center_intro);
        for (CountryGermanCenter center : content) {
            // The separator goes before each center, so the first center is also set off from the
            // intro.
            builder.backgroundSeperator().germanCenter(center);
        }
        setCells(builder.build());
    }
}
