/*
 * Builds a country guide page from a CountryReport: headline, intro, optional positive and
 * negative checkmark lists, then outro and footer between separators. The constructor fills the
 * cells at once, and the analytics key joins the guide category with the country name.
 */
package garnevex.de.sweltweit.sifka_logic.country_report;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;

public class CountryGuideViewModel extends TableViewModel<CountryReport> {
    public CountryGuideViewModel(CountryReport report, String countryName) {
        super(report.title,
                new int[]{
                        R.layout.gray_link_layout,
                        R.layout.color_link
                },
            Analytics.countryJoin(Analytics.COUNTRY_GUIDE, countryName)    // used for analytics
        );
        setContentViewModel(true);
        setContent(report);
    }

    @Override
    public void setContent(CountryReport content) {
        // A null report leaves the cells as they were.
        if (content == null) return;
        CountryReportContentBuilder builder = new CountryReportContentBuilder()
                .headline(content.headline)
                .content(content.intro);
        // Checkmarks are shown only when there are exactly two paragraphs: the first gives
        // positive points, the second negative. One or three paragraphs skips both lists.
        if (content.paragraphs != null && content.paragraphs.length == 2) {
            builder.positiveCheckmarks(content.paragraphs[0])
                   .negativeCheckmarks(content.paragraphs[1]);
        }
        builder.seperator()
               .content(content.outro)
               .backgroundSeperator()
               .footer(content.footer);
        setCells(builder.build());
    }
}
