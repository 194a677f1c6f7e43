/*
 * Builds the services-abroad page from a list of bullet strings. The page has a localized
 * headline, a fixed German intro sentence, the bullets and a closing spacer. The constructor fills
 * the cells at once, and the analytics key joins the service category with the country name.
 */
package garnevex.de.sweltweit.sifka_logic.country_report;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;

public class CountryServiceViewModel extends TableViewModel<String[]> {

    public CountryServiceViewModel(String[] bulletPoints, String countryName) {
        super(
                R.string.service_abroad,
                new int[]{
                        R.layout.gray_link_layout,
                        R.layout.color_link
                },
            Analytics.countryJoin(Analytics.COUNTRY_SERVICE, countryName)    // used for analytics
        );
        setContentViewModel(true);
        setContent(bulletPoints);
    }

    @Override
    public void setContent(String[] content) {
        // A null array leaves the cells as they were. An empty array still shows the headline and
        // intro.
        if (content == null) return;
        CountryReportContentBuilder builder = new CountryReportContentBuilder()
                .headline(R.string.service_abroad)
                .content("Sie möchten mit Ihrem Unternehmen im Ausland aktiv werden? " +
                         "Wir unterstützen Sie mit folgenden Dienstleistungen:"
                )
                .bulletpoints(content)
                .footSpacer();
        setCells(builder.build());
    }
}
