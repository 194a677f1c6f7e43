/*
 * Table model for commodity links. Once a FxLinksProvider arrives, it builds one link cell each
 * for oil, gold, silver, platin and palladium from provider keys under "commodities.", adds a
 * trailing cell for the overview link, and hands the result to setCells.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.FxCellBuilder;

public class CommodityLinksViewModel extends TableViewModel<FxLinksProvider> {
    public CommodityLinksViewModel() {
        super(R.string.fxlinks, new int[]{R.layout.fxlink_cell}, Analytics.FX_ROHSTOFF);

        // Passing null returns at once, so the model has no cells until real content is set.
        setContent(null);
    }

    @Override
    public void setContent(FxLinksProvider content) {
        if (content == null) {
            return;
        }

        FxCellBuilder cells = new FxCellBuilder().link(R.string.oil, R.drawable.icon_petroleum, content.linkFor("commodities.oil"))
                .link(R.string.gold, R.drawable.icon_gold, content.linkFor("commodities.gold"))
                .link(R.string.silver, R.drawable.icon_silber, content.linkFor("commodities.silver"))
                .link(R.string.platin, R.drawable.icon_platin, content.linkFor("commodities.platin"))
                .link(R.string.palladium, R.drawable.icon_palladium, content.linkFor("commodities.palladium"))
                .more(content.linkFor("commodities._overview"));

        setCells(cells.build());
    }
}
