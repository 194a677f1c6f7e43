/*
 * Table model over FxLinks with one link-cell layout; setContent ignores its argument and sets no
 * cells.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.model.fxlinks.FxLinks;

public class FxLinksViewModel extends TableViewModel<FxLinks> {
    public FxLinksViewModel() {
        super(R.string.fxlinks, new int[]{R.layout.fxlink_cell});
    }

    @Override
    public void setContent(FxLinks content) {

    }
}
