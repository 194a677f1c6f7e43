/*
 * Copies a Country's name, currency title and currency code into read-only fields for one currency
 * list row, turning the flag string into a Uri only when the country has one, so the flag is null
 * otherwise.
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator;

import android.net.Uri;

import garnevex.de.sweltweit.model.Country;

public class CountryCurrencyListItemViewModel {

    public final String name;
    public final Uri flagURL;
    public final String currencyName;
    public final String currencyCode;

    public CountryCurrencyListItemViewModel(Country country) {
        name = country.name;
        if (country.flagURL != null) {
            flagURL = Uri.parse(country.flagURL);
        } else {
            flagURL = null;
        }
        currencyName = country.currencyTitle;
        currencyCode = country.currency;
    }
}
