/*
 * Builds the cell list for a country's business partner search result: an HTML intro cell, one
 * tappable row per search hit, then an HTML outro cell. setContent assembles them in that order
 * and hands the array to setCells. Each row cell opens the partner detail for the hit's id
 * together with the country code stored at construction.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.BusinessPartnerSearch;
import garnevex.de.sweltweit.model.BusinessPartnerSearchResult;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.CleanedHTMLViewModel;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.country_details.cell.BusinessPartnerSearchItemViewModel;
import garnevex.de.sweltweit.sifka_ui.SEventListItemAdapter;
import garnevex.de.sweltweit.sifka_ui.WebViewContentAdapter;

public class CountryBusinessPartnerSearchViewModel extends TableViewModel<BusinessPartnerSearchResult> {

    /**
     * Kept so every row's open action can address the partner detail within this country.
     */
    private final String countryCode;

    public CountryBusinessPartnerSearchViewModel(String countryCode) {
        super(R.string.business_partner_search, new int[]{R.layout.country_news_list_layout}, R.string.bp_no_results,
                Analytics.countryJoin(Analytics.COUNTRY_BUSINESSPARTNER_SEARCH, countryCode));
        this.countryCode = countryCode;
    }

    @Override
    public void setContent(BusinessPartnerSearchResult content) {
        // A null result leaves the cells already shown unchanged instead of clearing them.
        if(content == null) {
            return;
        }
        // The intro comes first and the outro last whatever the hit count, so with zero results
        // the list still holds two HTML cells.
        List<CellInterface> cells = new ArrayList<>();
        cells.add(additionalContentCell(content.introText));
        for(int i = 0; i < content.results.size(); i++) {
            cells.add(transformRow(content.results.get(i)));
        }
        cells.add(additionalContentCell(content.outroText));
        setCells(cells.toArray(new Cell[cells.size()]));
    }

    protected Cell transformRow(BusinessPartnerSearch content) {
        SEventListItemAdapter contentAdapter = new SEventListItemAdapter(new BusinessPartnerSearchItemViewModel(content));
        // The numeric id is passed as text through String.valueOf, so an id of 42 becomes "42".
        return new Cell(R.layout.news_list_layout, contentAdapter, Open.businessPartnerSearchDetail(
                String.valueOf(content.id), countryCode));
    }

    private Cell additionalContentCell(String html) {
        // Links inside the HTML are handled by an OpenLinkAction bound to this view model, and
        // rendering uses the inherited renderAction.
        CleanedHTMLViewModel contentViewModel = new CleanedHTMLViewModel(html, new OpenLinkAction(this),
                renderAction);
        WebViewContentAdapter contentAdapter = new WebViewContentAdapter(contentViewModel);
        return new Cell(R.layout.large_html_content, contentAdapter);
    }

}
