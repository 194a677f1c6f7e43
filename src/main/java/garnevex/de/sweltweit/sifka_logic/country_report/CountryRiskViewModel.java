/*
 * Builds the country risk page from a CountryRisk. The first paragraph is shown with the risk
 * index, the rest as ordinary paragraphs, followed by further-assessment links and a button that
 * opens a business-partner inquiry pre-filled with a German financing request naming the country.
 * The constructor fills the cells at once, and the analytics key joins the risk category with the
 * country name.
 */
package garnevex.de.sweltweit.sifka_logic.country_report;

import java.util.Arrays;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.CountryReportParagraph;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;

public class CountryRiskViewModel extends TableViewModel<CountryRisk> {

    public CountryRiskViewModel(CountryRisk riskReport, String countryName) {
        super(
                riskReport.title,
                new int[]{
                        R.layout.gray_link_layout,
                        R.layout.color_link
                },
                Analytics.countryJoin(Analytics.COUNTRY_RISK, countryName)    // used for analytics
        );
        setContentViewModel(true);
        setContent(riskReport);
    }

    @Override
    public void setContent(CountryRisk content) {
        if (content == null) return;
        // paragraphs must be non-null. With an empty array, risk receives a null paragraph.
        CountryReportParagraph paragraph = content.paragraphs.length > 0 ? content.paragraphs[0] : null;
        // Example: with 3 paragraphs, indexes 1 and 2 are copied. With 1 or 0 paragraphs, the
        // result is null.
        CountryReportParagraph[] otherParagraphs = content.paragraphs.length > 1 ? Arrays.copyOfRange(content.paragraphs, 1, content.paragraphs.length) : null;
        setCells(new CountryReportContentBuilder()
                .content(content.intro)
                .risk(paragraph, content.index)
                .paragraphs(otherParagraphs)
                .backgroundSeperator()
                .sectionHeader("Weitere Risikoeinschätzung")
                .riskLinks(content.links, content.countryName)
                .backgroundSeperator()
                .content(content.outro)
                .button(R.string.send_business_search_inquiry,
                        () -> performAction(Open.businessPartnerInquiry("", "", createText(content.countryName)))
                )
                .backgroundSeperator()
                .footer(content.footer)
                .build()
        );
    }

    /**
     * Same block layout as the other inquiry texts, but with a German sentence asking about
     * securing or financing business with the country.
     */
    private String createText(String countryName) {
        return SifkaResources.getStringById(R.string.bp_msg_intro) + "\n\n" +
               "ich interessiere mich für eine Absicherung/Finanzierung für ein Geschäft mit/in " + countryName + ".\n\n" +
               "Bitte setzen Sie sich mit mir in Verbindung.\n\n" +
               SifkaResources.getStringById(R.string.bp_msg_thank_you) + "\n\n" +
               SifkaResources.getStringById(R.string.bp_msg_mfg);
    }
}
