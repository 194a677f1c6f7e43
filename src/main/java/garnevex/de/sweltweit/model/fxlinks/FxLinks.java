package garnevex.de.sweltweit.model.fxlinks;

import com.google.gson.annotations.SerializedName;

/**
 * The FX links payload: per section an overview link and the links of its entries. The JSON keys
 * are the section names of the link identifiers (currency, commodities, interest-rates).
 */
public class FxLinks {
    @SerializedName("currency")
    public Currencies currencies;

    public Rates commodities;

    @SerializedName("interest-rates")
    public Rates interestRates;

    public static class Currencies {
        public String overview;
        public FxLinksCurrencyItem[] values;
    }

    public static class Rates {
        public String overview;
        public FxLinksRateItem[] values;
    }
}
