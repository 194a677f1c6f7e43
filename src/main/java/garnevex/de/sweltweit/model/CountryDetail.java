/*
 * Holds a full country page as Gson decodes it: counters, image addresses, portrait, travel data,
 * report arrays and videos. Identity for storage, equals and hashCode is the ISO3 code that getId
 * returns, not the numeric id. toCountry reduces it to the lightweight Country record, and
 * NameCompare sorts by name under German collation.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import garnevex.de.sweltweit.storage.Identifiable;

public class CountryDetail implements Identifiable {
    public int id;
    public String name;
    public String currency;
    public String[] services;

    @SerializedName("dates_count")
    public int eventsCount;

    @SerializedName("news_count")
    public int newsCount;

    @SerializedName("bpsearch_count")
    public int businessPartnerCount;

    @SerializedName("iso-3")
    public String iso3;

    @SerializedName("flag-url")
    public String flagURL;

    @SerializedName("banner-url")
    public String bannerURL;

    public Portrait portrait;

    public Journey journey;

    @SerializedName("german-centre")
    public CountryGermanCenter[] germanCenters;

    @SerializedName("success-reports")
    public CountryReport[] examples;

    @SerializedName("short-reports")
    public CountryReport[] portfolio;

    @SerializedName("risk-reports")
    public CountryRisk[] riskReports;

    @SerializedName("intercultural")
    public CountryReport[] guide;

    public VideoInformation[] videos;

    /**
     * Identifiable key for storage; returns iso3, so two details with the same code but different
     * ids count as one entry.
     */
    @Override
    public String getId() {
        return iso3;
    }

    /**
     * Equality follows iso3 through getId, matching hashCode, so instances behave consistently as
     * set members and map keys.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof CountryDetail && ((CountryDetail) object).getId().equals(getId()))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Copies only flag, name, iso3, currency and id; currencyTitle stays null on the result.
     */
    public Country toCountry() {
        Country c = new Country();
        c.flagURL = flagURL;
        c.name = name;
        c.iso3 = iso3;
        c.currency = currency;
        c.id = id;

        return c;
    }

    /**
     * Orders countries by name under German collation at SECONDARY strength, so accents count but
     * case does not; Österreich sorts among the O names instead of after Zypern, where
     * String.compareTo would put it.
     */
    public static class NameCompare implements Comparator<CountryDetail> {
        @Override
        public int compare(CountryDetail o1, CountryDetail o2) {
            // A new Collator is created on every comparison, so a sort pays that cost once per
            // compare call.
            Collator collator = Collator.getInstance(Locale.GERMAN);
            collator.setStrength(Collator.SECONDARY);

            return collator.compare(o1.name, o2.name);
        }
    }
}
