/*
 * Builds a country profile page from a CountryReport and attaches a share menu for the report's
 * share URL. The report is kept in a field because the share menu is built from it after the cells
 * are set. The page shows intro, headline, paragraphs, an optional risk block taken from the first
 * risk paragraph, then outro and footer. A null report changes neither the cells nor the share
 * menu.
 */
package garnevex.de.sweltweit.sifka_logic.country_report;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;
import garnevex.de.sweltweit.sifka_logic.share.ShareMenuAdapter;
import garnevex.de.sweltweit.sifka_logic.share.ShareMenuViewModel;

public class CountryReportViewModel extends TableViewModel<CountryReport> {

    /**
     * Kept only so updateAccessoryAction can read the share URL.
     */
    private CountryReport content;

    public CountryReportViewModel(CountryReport countryReport, String countryName) {
        super(countryReport.title,
                new int[]{
                        R.layout.gray_link_layout,
                        R.layout.color_link
                },
            Analytics.countryJoin(Analytics.COUNTRY_STECKBRIEF, countryName)    // used for analytics
        );
        setContentViewModel(true);
        setContent(countryReport);
    }

    @Override
    public void setContent(CountryReport content) {
        if (content == null) return;
        // Stored before building, because updateAccessoryAction reads this field afterwards.
        this.content = content;
        CountryReportContentBuilder builder = new CountryReportContentBuilder()
                .content(content.intro)
                .headline(content.headline)
                .paragraphs(content.paragraphs)
                .backgroundSeperator();
        if (content.riskReport != null) {
            // Only the first risk paragraph and the risk index are shown; any further risk
            // paragraphs are not used here.
            if (content.riskReport.paragraphs != null && content.riskReport.paragraphs.length > 0) {
                builder.risk(content.riskReport.paragraphs[0], content.riskReport.index);
            }
        }
        builder.content(content.outro)
               .backgroundSeperator()
               .footer(content.footer);
        setCells(builder.build());
        // Rebuilt on every setContent, so the share menu follows the latest report's URL.
        updateAccessoryAction();
    }

    private void updateAccessoryAction() {
        if (content == null) return;
        setAccessoryAction(new MenuContent(R.menu.share_menu,
                new ShareMenuAdapter(new ShareMenuViewModel(content.shareURL)), new CellAction[0])
        );
    }
}
