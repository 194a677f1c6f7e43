/*
 * Immutable pair of a string resource and a drawable resource describing one link cell.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class FxLinkCellViewModel {
    @StringRes
    public final int name;

    @DrawableRes
    public final int imageId;

    public FxLinkCellViewModel(@StringRes int name, @DrawableRes int imageId) {
        this.name = name;
        this.imageId = imageId;
    }
}
