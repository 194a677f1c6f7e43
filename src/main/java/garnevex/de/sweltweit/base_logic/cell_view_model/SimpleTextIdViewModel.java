/*
 * Stores a string resource id without resolving it, leaving the lookup to whoever calls
 * getStringId.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import androidx.annotation.StringRes;

public class SimpleTextIdViewModel implements SimpleTextIdViewModelInterface {

    @StringRes
    private final int stringId;

    public SimpleTextIdViewModel(@StringRes int stringId) {
        this.stringId = stringId;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }
}
