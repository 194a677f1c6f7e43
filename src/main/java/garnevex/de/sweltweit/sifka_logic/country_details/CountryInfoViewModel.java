/*
 * Builds the info tab cells from four inputs that may arrive in any order: the country detail, a
 * consultant, a currency quote and fx links. Each setter stores its value and calls updateContent,
 * which rebuilds the whole cell list. Until a detail is present nothing is shown, and any later
 * input refreshes the list.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryInfoContentBuilder;

public class CountryInfoViewModel extends TableViewModel<CountryDetail> {

    private CountryDetail content;
    private Consultant consultant;
    private CurrencyQuote quote;
    private FxLinksProvider fxLinks;

    public CountryInfoViewModel(String countryCode) {
        super(R.string.news, new int[]{R.layout.gray_link_layout, R.layout.color_link,
                R.layout.contact_cell, R.layout.section_headline}, Analytics.countryJoin(Analytics.COUNTRY_INFO, countryCode));
        // updateContent returns early on null content, so construction sets no cells.
        setContent(null);
    }

    @Override
    public void setContent(CountryDetail content) {
        this.content = content;
        updateContent();
    }

    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
        updateContent();
    }

    public void setFxLinks(FxLinksProvider fxLinks) {
        this.fxLinks = fxLinks;
        updateContent();
    }

    public void setQuote(CurrencyQuote quote) {
        this.quote = quote;
        updateContent();
    }

    private void updateContent() {
        CountryInfoContentBuilder bldr;
        // Without a detail, the other setters only store their values, which take effect on the
        // next rebuild.
        if (content == null) {
            return;
        }
        // Copies the country name into each risk report, changing the shared detail objects.
        // Repeating this on every rebuild just writes the same value again.
        if (content.riskReports != null) {
            for (CountryRisk risk: content.riskReports) {
                risk.countryName = content.name;
            }
        }
        // The chain order fixes the order of sections on screen. quote and fxLinks may still be
        // null here when they have not been set yet.
        bldr = new CountryInfoContentBuilder(content.iso3)
                .portfolio(content.portfolio, content.riskReports).portrait(content.portrait)
                .interculturalGuide(content.guide).currency(content.currency, content.iso3, this.quote, this.fxLinks)
                .solutions(content.name).riskReport(content.riskReports).businessPartnerSearch(content).serviceAbroad(content.services)
                .germanCenters(content.germanCenters).examples(content.examples).video(content.videos);
        // The contact section is appended last, and only when a consultant is known.
        if (consultant != null) {
            // The contact person's action opens Open.garnevex() through this view model.
            Action action = () -> this.performAction(Open.garnevex());
            bldr.sectionHeader(R.string.your_contact).contactPerson(consultant, action);
        }

        setCells(bldr.build());
    }

}
