/*
 * Builds quote page links for one fixed host from a hard-coded table, inserting the stored blz
 * value into each URL as its first path segment. Commodity, interest-rate and overview ids come
 * from the table; currency ids that are not in it are assembled from the pair's first currency.
 */
package garnevex.de.sweltweit.service_layer.fxlinks;

import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class FxLinksSInvestor implements FxLinksProvider {

    /**
     * Each value is a format string whose single %s receives blz; keys follow the category.name
     * shape that linkFor receives.
     */
    private final Map<String, String> urlFormats =
            ImmutableMap.<String, String>builder()
                    .put("commodities.oil", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=BFO-")
                    .put("commodities.silver", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=XAG=X")
                    .put("commodities.gold", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=XAU=X")
                    .put("commodities.platin", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=XPT=X")
                    .put("commodities.palladium", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=XPD=X")
                    .put("commodities._overview", "http://mobil.sinvestor.de/%s/if60/rohstoffe.jsp")

                    .put("interest-rates.EURIBOR_1", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=EURIBOR1MD=X&backpage=markt")
                    .put("interest-rates.EURIBOR_3", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=EURIBOR3MD=X")
                    .put("interest-rates.USD_3", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=USD3MD=")
                    .put("interest-rates.LIBOR_GBR_3", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=GBP3MD=X")
                    .put("interest-rates.LIBOR_JPY_3", "http://mobil.sinvestor.de/%s/if60/detailseite.jsp?sym=JPY3MD=X")
                    .put("interest-rates._overview", "http://mobil.sinvestor.de/%s/if60/zinsen.jsp")

                    .put("currency._overview", "http://mobil.sinvestor.de/%s/if60/devisen.jsp")
                    .build();


    private final String blz;

    public FxLinksSInvestor(String blz) {
        this.blz = blz;
    }

    @Override
    public String linkFor(String identifier) {
        String format = urlFormats.get(identifier);

        if (format != null) {
            return String.format(format, blz);
        }

        // Table lookups win; only ids missing from it that start with currency. fall through to
        // pair parsing, and anything else yields null.
        if (identifier.startsWith("currency.")) {
            return linkForCurrency(identifier);
        }
        return null;
    }

    /**
     * Expects exactly category.BASE_QUOTE; e.g. currency.GBP_USD splits into currency and GBP_USD,
     * then into GBP and USD, and the link searches EURGBP. Any other number of parts returns null.
     * Only the first currency is used; the second is ignored.
     */
    private String linkForCurrency(String identifier) {
        String[] parts = TextUtils.split(identifier, "\\.");
        if (parts.length != 2) {
            return null;
        }
        String currencyPair = parts[1];
        String[] currencyParts = TextUtils.split(currencyPair, "_");

        if (currencyParts.length != 2) {
            return null;
        }

        String currency = currencyParts[0];

        // USD is blanked so the search term becomes just EUR followed by the suffix, e.g.
        // currency.USD_EUR gives wknsearch=EUR%3DX.
        if (currency.equals("USD")) {
            currency = "";
        }

        if (currency.equals("BTC")) {
            return "https://mobil.sinvestor.de/" + blz + "/if60/detailseite.jsp?sym=BTC=S#top";
        }

        return "https://mobil.sinvestor.de/" + blz +
                "/if60/detailseite.jsp?manuell=N&art=CUR%2CCU1&wknsearch=EUR" + currency + "%3DX#top";
    }
}
