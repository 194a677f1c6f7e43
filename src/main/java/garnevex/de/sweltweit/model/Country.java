/*
 * Lightweight country record holding name, ISO3 code, currency and flag address.
 * CountryDetail.toCountry produces it, and euro() and bitcoin() build entries that stand for a
 * currency rather than one country, leaving id at 0.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class Country {

    public String iso3;
    public String name;
    public String currency;
    public int id;

    @SerializedName("currency-title")
    public String currencyTitle;

    @SerializedName("flag-url")
    public String flagURL;


    @Override
    public String toString() {
        return "Country: " + name + " " + iso3;
    }

    public static Country euro() {
        Country country = new Country();
        country.iso3 = "__euro";
        country.currency = "EUR";
        country.flagURL = "local://EUR";
        country.name = "Euro";
        country.currencyTitle = "Euro";
        return country;
    }

    public static Country bitcoin() {
        Country country = new Country();
        country.iso3 = "BTC";
        country.currency = "BTC";
        country.flagURL = System.getProperty("sweltweit.img.url", "https://api-firmenkunden-app.garnevex.de/img/") + "flags/btc_@2.png";
        country.name = "Bitcoin";
        country.currencyTitle = "Bitcoin";
        return country;
    }


}
