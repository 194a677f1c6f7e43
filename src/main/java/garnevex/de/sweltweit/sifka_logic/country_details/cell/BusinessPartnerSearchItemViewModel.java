/*
 * Adapts a BusinessPartnerSearch record to the news-list row interface so search results can reuse
 * that row layout. The country slot shows the industry field, and the additional-information slot
 * shows the reference.
 */
package garnevex.de.sweltweit.sifka_logic.country_details.cell;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.model.BusinessPartnerSearch;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class BusinessPartnerSearchItemViewModel implements NewsListItemViewInterface {
    private final BusinessPartnerSearch item;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public BusinessPartnerSearchItemViewModel(BusinessPartnerSearch item) {
        this.item = item;
    }

    @Override
    public String getId() {
        return String.valueOf(item.id);
    }

    @Override
    public String getDate() {
        return dateFormat.format(item.date);
    }

    @Override
    public String getCountry() {
        // Fills the interface's country slot with a localized "field" label and the industry code,
        // not with a country.
        return SifkaResources.getStringById(R.string.field) + ": " + item.industryCode;
    }

    @Override
    public String getHeadline() {
        return item.title;
    }

    @Override
    public Boolean isNewNews() {
        // Constant false, so these rows never get the new-item marking.
        return false;
    }

    @Override
    public String getAdditionalInformation() {
        return SifkaResources.getStringById(R.string.reference) + ": " + item.reference;
    }
}
