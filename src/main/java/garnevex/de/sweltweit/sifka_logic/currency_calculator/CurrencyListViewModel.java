/*
 * Builds the searchable currency list. setContent keeps the country list, adds a bitcoin entry
 * when no country has iso3 "BTC", sorts it by name and then splits it. Countries whose iso3 is
 * among the favorites go into favoriteCountries, and the rest go to the superclass. prequel
 * returns the euro entry plus the favorite countries that match the current filter, under a
 * "Favoriten" headline. filter stores the text and rebuilds cells from the superclass content.
 * setFavorites and setContent may arrive in either order, because the split only runs once content
 * exists.
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.cell_action.SelectCurrency;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.country_list.CountryListViewModel;
import garnevex.de.sweltweit.sifka_ui.CurrencyCountryListItemAdapter;

public class CurrencyListViewModel extends CountryListViewModel {
    /**
     * Full sorted list including bitcoin and favorites; the superclass only receives the
     * non-favorite part.
     */
    private List<Country> content;
    private Country bitcoin = Country.bitcoin();

    public CurrencyListViewModel() {
        super(Analytics.CURRENCY_CHANGE);
    }
    /**
     * Kept so that prequel applies the same filter to the euro and favorite entries as filter
     * applies to the main list.
     */
    private String filterText;
    private List<Country> favoriteCountries;

    @Override
    protected List<ListContent> prequel()
    {
        ArrayList<ListContent> result = new ArrayList<ListContent>();
        Country euro = Country.euro();
        if(matchesText(euro, this.filterText))
        {
            result.add(new ListContent("cell", euro));
        }

        if(this.favoriteCountries!=null) {

            for(Country country : favoriteCountries) {

                if(matchesText(country, this.filterText)) {
                    result.add(new ListContent("cell", country));
                }
            }
        }

        // The headline is inserted at index 0 only when at least one entry survived the filter, so
        // a filter matching nothing yields an empty prequel with no headline.
        if(result.size() > 0) {
            result.add(0, new ListContent("headline", "Favoriten"));
        }
        return result;
    }

    @Override
    protected Cell createCell(Country content) {

        int layout = R.layout.country_currency_list_row;
        // An iso3 of "__euro" switches to the euro row layout; every other country uses the
        // standard row.
        if(content.iso3.equals("__euro")){
            layout = R.layout.country_currency_list_euro_row;
        }

        CurrencyCountryListItemAdapter adapter = new CurrencyCountryListItemAdapter(new CountryCurrencyListItemViewModel(content));
        return new Cell(layout, adapter, new SelectCurrency(content));
    }

    private List<CountryDetail> favorites;
    public List<CountryDetail> getFavorites(){
        return favorites;
    }

    public void setFavorites(List<CountryDetail> favorites){
        this.favorites = favorites;
        this.splitCountryAndFavorites();
    }

    private void splitCountryAndFavorites()
    {
        // Before setContent has run there is nothing to split, so favorites set early are only
        // stored until content arrives.
        if(this.content == null)
            return;

        if(this.favorites == null){
            super.setContent(this.content);
            return;
        }

        ArrayList<String> favoriteCodes = new ArrayList<String>();
        // Favorites are matched to countries by iso3 alone; a favorite whose code is not in
        // content is simply ignored.
        for(CountryDetail favorite : this.favorites) {
            favoriteCodes.add(favorite.iso3);
        }

        ArrayList<Country> countryContent = new ArrayList<Country>();
        ArrayList<Country> favoriteCountries = new ArrayList<Country>();
        for(Country country : this.content) {
            if( favoriteCodes.contains(country.iso3)){
                favoriteCountries.add(country);
            }else{
                countryContent.add(country);
            }
        }
        this.favoriteCountries = favoriteCountries;
        super.setContent(countryContent);
    }


    @Override
    public void setContent(List<Country> content) {
        this.content = content;
        if(this.content == null)
            return;
        // The passed list itself gets the bitcoin entry and is sorted in place. The check keeps
        // repeated setContent calls from adding a second bitcoin.
        if(!this.isBTCAdded())
            this.content.add(bitcoin);
        // Names are compared case-insensitively after removeUmlaute, so a name with an umlaut
        // sorts beside its plain-letter spelling.
        Collections.sort(this.content, (lhs, rhs) -> removeUmlaute(lhs.name).compareToIgnoreCase(removeUmlaute(rhs.name)));
        this.splitCountryAndFavorites();
    }

    private boolean isBTCAdded() {
        for (Country country : this.content){
            if(country.iso3.equals("BTC")){
                return true;
            }
        }

        return false;
    }

    @Override
    public void filter(String filterText)
    {
        this.filterText = filterText;
        if(this.content == null)
            return;

        if (filterText == null || filterText.isEmpty()) {
            // An empty filter shows the superclass content again, which is only the non-favorite
            // countries; favorites appear through prequel.
            createCells(getContent());
            return;
        }

        ArrayList<Country> filteredList = new ArrayList<Country>();
        for (Country content : getContent()) {
            if (matchesText(content, filterText)) {
                filteredList.add(content);
            }
        }
        createCells(filteredList);
    }

    private Boolean matchesText(Country countryCurrency, String filterText) {

        if (filterText == null || filterText.isEmpty())
            return true;

        // A country matches when its name, currency code or currency title has a word starting
        // with the filter text.
        return containsStringPart(countryCurrency.name,filterText)
                || containsStringPart(countryCurrency.currency,filterText)
                || containsStringPart(countryCurrency.currencyTitle,filterText);
    }

    private boolean containsStringPart(String text, String searchText) {
        // For example, text "Vereinigte Staaten" with search "sta" matches because "STAATEN"
        // starts with "STA", while "aat" matches no word start.
        String[] parts = TextUtils.split(text, " ");
        // matches if any word of the text starts with the search text
        for (String part : parts) {
            if (part.toUpperCase().startsWith(searchText.toUpperCase())) {
                return true;
            }
        }

        return false;
    }
}
