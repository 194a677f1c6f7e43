/*
 * Answers link lookups from a downloaded links document. An identifier is split at the dot into a
 * category and a name. The category picks the currency, interest-rate or commodity section, and
 * the name either selects that section's overview link or is matched against its entries, giving
 * null when nothing matches.
 */
package garnevex.de.sweltweit.service_layer.fxlinks;

import android.text.TextUtils;

import garnevex.de.sweltweit.model.fxlinks.FxLinks;
import garnevex.de.sweltweit.model.fxlinks.FxLinksCurrencyItem;
import garnevex.de.sweltweit.model.fxlinks.FxLinksRateItem;

public class FxLinksWeb implements FxLinksProvider {
    private final FxLinks links;

    public FxLinksWeb(FxLinks response) {
        links = response;
    }

    @Override
    public String linkFor(String identifier) {

        String[] parts = TextUtils.split(identifier, "\\.");
        if (parts.length != 2) {
            return null;
        }

        if (parts[0].equals("currency")) {
            return findInCurrency(parts[1]);
        } else if (parts[0].equals("interest-rates")) {
            return findInInterestRates(parts[1]);
        } else if (parts[0].equals("commodities")) {
            return findInCommodities(parts[1]);
        }

        return null;
    }

    private String findInCurrency(String value) {
        // The name must contain exactly one underscore; _overview also passes, since it splits
        // into an empty part and overview.
        String[] parts = TextUtils.split(value, "\\_");
        if (parts.length != 2) {
            return null;
        }

        if (value.equals("_overview")) {
            return links.currencies.overview;
        }

        // Only the part after the underscore is compared, e.g. EUR_GBP is looked up under GBP.
        for (FxLinksCurrencyItem item : links.currencies.values) {
            if (item.name.equals(parts[1])) {
                return item.url;
            }
        }
        return null;
    }

    private String findInCommodities(String name) {
        if (name.equals("_overview")) {
            return links.commodities.overview;
        }
        return findKey(links.commodities.values, name);
    }

    private String findInInterestRates(String name) {
        if (name.equals("_overview")) {
            return links.interestRates.overview;
        }
        return findKey(links.interestRates.values, name);
    }

    /**
     * The first entry whose name matches exactly wins; otherwise null.
     */
    private String findKey(FxLinksRateItem[] values, String name) {
        for (FxLinksRateItem item : values) {
            if (item.name.equals(name)) {
                return item.url;
            }
        }
        return null;
    }
}
