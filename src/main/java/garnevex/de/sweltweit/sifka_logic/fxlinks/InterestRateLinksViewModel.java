/*
 * Table model for interest-rate links. Once a FxLinksProvider arrives, it builds cells for
 * EURIBOR_1, EURIBOR_3, USD_3, LIBOR_GBR_3 and LIBOR_JPY_3 from provider keys under
 * "interest-rates.", each with a currency icon, adds a trailing overview cell and passes the
 * result to setCells.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.FxCellBuilder;

public class InterestRateLinksViewModel extends TableViewModel<FxLinksProvider> {
    public InterestRateLinksViewModel() {
        super(R.string.fxlinks, new int[]{R.layout.fxlink_cell}, Analytics.FX_ZINSEN);

        // Passing null returns at once, so the model has no cells until real content is set.
        setContent(null);
    }

    @Override
    public void setContent(FxLinksProvider content) {
        if (content == null) {
            return;
        }

        // Both EURIBOR cells share the euro icon, and the JPY cell reuses the icon the currency
        // list also uses for CNY.
        FxCellBuilder cells = new FxCellBuilder().link(R.string.euribor_1, R.drawable.icon_euro, content.linkFor("interest-rates.EURIBOR_1"))
                .link(R.string.euribor_3, R.drawable.icon_euro, content.linkFor("interest-rates.EURIBOR_3"))
                .link(R.string.libor_usd, R.drawable.icon_dollar, content.linkFor("interest-rates.USD_3"))
                .link(R.string.libor_gbr, R.drawable.icon_pound, content.linkFor("interest-rates.LIBOR_GBR_3"))
                .link(R.string.libor_jyp, R.drawable.icon_yen_rmb, content.linkFor("interest-rates.LIBOR_JPY_3"))
                .more(content.linkFor("interest-rates._overview"));

        setCells(cells.build());
    }
}
