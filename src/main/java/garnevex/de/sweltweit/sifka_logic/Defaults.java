/*
 * Holds the fixed default currency favorites as an immutable list, so callers cannot change it;
 * each of the five entries is keyed by a "currency.<code>_<country>" string.
 */
package garnevex.de.sweltweit.sifka_logic;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;

public class Defaults {
    public static final List<FxLinksFavorite> currencies = new ImmutableList.Builder<FxLinksFavorite>()
            .add(new FxLinksFavorite("currency.USD_USA"))
            .add(new FxLinksFavorite("currency.CNY_CHN"))
            .add(new FxLinksFavorite("currency.JPY_JPN"))
            .add(new FxLinksFavorite("currency.GBP_GBR"))
            .add(new FxLinksFavorite("currency.CHF_CHE"))
            .build();
}
