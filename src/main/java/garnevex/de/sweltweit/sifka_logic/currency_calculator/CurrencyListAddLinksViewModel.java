/*
 * Builds the sectioned currency picker list. setContent adds a bitcoin entry when needed, sorts by
 * name and, together with setFavorites, moves favorite countries (matched by iso3) out of the main
 * content. createCells then lays out rows: a leading "*" section holding the favorites (under
 * their own headline row), followed by one headline per first letter. Countries whose currency
 * already has an fx link are left out of both parts. filter keeps a word-prefix search text that
 * limits both the main rows and the favorites section.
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
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.country_list.CountryListViewModel;
import garnevex.de.sweltweit.sifka_ui.CurrencyCountryListItemAdapter;

public class CurrencyListAddLinksViewModel extends CountryListViewModel {

    private final List<FxLinksFavorite> favoriteFxLinks;
    private List<CountryDetail> favorites;
    private List<Country> favoriteCountries;
    private List<Country> content;
    private String filterText;

    public CurrencyListAddLinksViewModel(List<FxLinksFavorite> favoriteFxLinks) {
        super(Analytics.CURRENCY_CHANGE);
        this.favoriteFxLinks = favoriteFxLinks;
    }

    @Override
    protected List<ListContent> prequel() {
        List<ListContent> content = new ArrayList<>();
        if (favoriteCountries != null) {
            for (Country country: favoriteCountries) {
                // Favorites are filtered by the same search text as the main list and skip
                // countries that already have an fx link.
                if (matchesText(country, filterText) && !isInFavorites(country)) {
                    content.add(new ListContent("cell", country));
                }
            }
        }
        // The headline row is added only when at least one favorite remains, and it goes in front
        // of the favorite rows.
        if (content.size() > 0) {
            content.add(0, new ListContent("headline", "Favoriten"));
        }
        return content;
    }

    private boolean isInFavorites(List<Country> countries) {
        for (Country country : countries) {
            return isInFavorites(country);
        }
        return false;
    }

    /**
     * Bitcoin counts as already linked when any fx link has this exact name.
     */
    private boolean isBTCinFavorites() {
        for (FxLinksFavorite fxLinkfav : favoriteFxLinks) {
            if (fxLinkfav.getName().equals("currency.BTC_BTC")) {
                return true;
            }
        }
        return false;
    }
    private boolean isBTCAdded() {
        for (Country country: content) {
            if (country.iso3.equals("BTC")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any fx link's currency code equals the country's currency, and for an EUR country
     * whenever the link list is not empty; such countries are hidden from the picker.
     */
    private boolean isInFavorites(Country country) {
        for (FxLinksFavorite fxLinkfav : favoriteFxLinks) {
            if (fxLinkfav.getCurrencyCode().equals(country.currency) || country.currency.equals("EUR")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void createCells(List<Country> content) {

        if (content == null) {
            return;
        }
        ArrayList<ListContent> contentAsList = new ArrayList<>();
        // The "*" section is added at index 0 even when the favorites part is empty, because
        // prequel here always returns a list.
        super.sections.clear();

        List<ListContent> prequel = prequel();

        if (prequel != null) {
            super.sections.add(new Section(contentAsList.size(), "*"));
            contentAsList.addAll(prequel);
        }

        String lastHeadline = "";
        for (int i = 0; i < content.size(); i++) {

            Country country = content.get(i);

            if (isInFavorites(country)) {
                continue;
            }

            // A headline row is added whenever the first letter changes. This only groups
            // correctly because setContent sorted the names with the same removeUmlaute mapping;
            // e.g. Albania, Algeria, Belgium give headline rows for A and B.
            String headline = removeUmlaute(country.name.substring(0, 1));
            if (!lastHeadline.equals(headline)) {
                super.sections.add(new Section(contentAsList.size(), headline));
                contentAsList.add(new ListContent("headline", headline));
            }
            contentAsList.add(new ListContent("cell", country));
            lastHeadline = headline;
        }
        setupCell(contentAsList);
    }

    @Override
    protected Cell createCell(Country item) {
        int viewType = R.layout.country_currency_list_row;
        // The euro entry gets its own row layout; every row selects its country through
        // SelectCurrency.
        if (item.iso3.equals("__euro")) {
            viewType = R.layout.country_currency_list_euro_row;
        }
        CurrencyCountryListItemAdapter adapter = new CurrencyCountryListItemAdapter(new CountryCurrencyListItemViewModel(item));
        return new Cell(viewType, adapter, new SelectCurrency(item));
    }

    public List<CountryDetail> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<CountryDetail> favorites) {
        this.favorites = favorites;
        splitCountryAndFavorites();
    }

    /**
     * Waits until content is set. Without favorites all content goes to the base list; otherwise
     * countries whose iso3 appears among the favorites go into the favorites section, and the rest
     * go to the base list.
     */
    private void splitCountryAndFavorites() {
        if (content == null) {
            return;
        }

        if (favorites == null) {
            super.setContent(content);
            return;
        }

        List<String> favoriteISOs = new ArrayList<>();
        for (CountryDetail favoriteDetail: favorites) {
            favoriteISOs.add(favoriteDetail.iso3);
        }
        ArrayList<Country> nonFavoritesContent = new ArrayList<>();
        ArrayList<Country> favoriteContent = new ArrayList<>();
        for (Country countryFull: content) {
            if (favoriteISOs.contains(countryFull.iso3)) {
                favoriteContent.add(countryFull);
            } else {
                nonFavoritesContent.add(countryFull);
            }
        }
        this.favoriteCountries = favoriteContent;
        super.setContent(nonFavoritesContent);
    }

    @Override
    public void setContent(List<Country> content) {
        // The passed list itself is extended and sorted, so it must be mutable and the caller sees
        // the changes. Bitcoin is added only if no fx link already covers it and it is not in the
        // list yet.
        this.content = content;
        if (content == null) return;
        if (!isBTCinFavorites() && !isBTCAdded()) {
            this.content.add(Country.bitcoin());
        }
        Collections.sort(this.content, (a, b) -> removeUmlaute(a.name).compareToIgnoreCase(removeUmlaute(b.name)));
        splitCountryAndFavorites();
    }

    @Override
    public void filter(String search) {
        // Stored before the null check so that prequel applies the text once content arrives; an
        // empty or null search rebuilds all rows.
        this.filterText = search;
        if (content == null) return;

        if (search == null || search.isEmpty()) {
            createCells(getContent());
        } else {
            ArrayList<Country> filteredContent = new ArrayList<>();
            for (Country country : getContent()) {
                if (matchesText(country, search)) {
                    filteredContent.add(country);
                }
            }
            createCells(filteredContent);
        }
    }

    private Boolean matchesText(Country country, String search) {
        if (search == null || search.isEmpty()) {
            return true;
        } else {
            return containsStringPart(country.name, search) ||
                    containsStringPart(country.currency, search) ||
                    containsStringPart(country.currencyTitle, search);
        }
    }

    /**
     * Matches when any space-separated word starts with the search text, ignoring case: "United
     * States Dollar" matches "sta".
     */
    private boolean containsStringPart(String source, String search) {
        String[] components = TextUtils.split(source, " ");
        for (String component : components) {
            if (component.toUpperCase().startsWith(search.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
