/*
 * Builds the travel tab cells: payment information first, then up to two optional links configured
 * on the selected Garnevex, then a foreign office section when it has entries. The Garnevex is
 * fixed at construction, and each setContent with a journey replaces the cells.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryTravelContentBuilder;

/**
 * Travel tab for a country, with optional extra links taken from the selected Garnevex.
 */
public class CountryTravelViewModel extends TableViewModel<CountryDetail> {

    private Garnevex garnevex;

    public CountryTravelViewModel(String countryCode, Garnevex garnevex) {
        super(R.string.news, new int[]{R.layout.gray_link_layout, R.layout.gray_large_content}, Analytics.countryJoin(Analytics.COUNTRY_TRAVEL, countryCode));
        this.garnevex = garnevex;
        // setContent returns early on null, so construction sets no cells.
        setContent(null);
    }

    @Override
    public void setContent(CountryDetail content) {
        CountryTravelContentBuilder bldr;
        // Without journey data the existing cells are left in place.
        if (content == null || content.journey == null) {
            return;
        }

        bldr = new CountryTravelContentBuilder().payment(content.journey.payment);
        // A link is added only when its URL is non-null and non-empty, and a blank title falls
        // back to the default text. For example, a set link with title "" is shown as "Sorten
        // bestellen".
        if(garnevex != null && garnevex.additionalSortenLink != null && !garnevex.additionalSortenLink.equals("")) {
            String linkTitle = garnevex.additionalSortenTitle != null && !garnevex.additionalSortenTitle.equals("") ? garnevex.additionalSortenTitle : "Sorten bestellen";
            bldr.link(garnevex.additionalSortenLink, linkTitle);
        }
        if(garnevex != null && garnevex.additionalSUrlaubLink != null && !garnevex.additionalSUrlaubLink.equals("")) {
            String linkTitle = garnevex.additionalSUrlaubTitle != null && !garnevex.additionalSUrlaubTitle.equals("") ? garnevex.additionalSUrlaubTitle : "S-Urlaub";
            bldr.link(garnevex.additionalSUrlaubLink, linkTitle);
        }
        // The attribution text is added only when there is at least one foreign office entry, and
        // it always comes before those entries.
        if (content.journey.foreignOffice != null && content.journey.foreignOffice.length > 0) {
            bldr.text("Die folgenden Informationen erhalten sie mit freundlicher Genehmigung des Auswärtigen Amtes, Berlin")
                    .foreignOffice(content.journey.foreignOffice);
        }
        setCells(bldr.build());
    }

}
