package garnevex.de.sweltweit.base_logic.cell_view_model;

import androidx.annotation.StringRes;

/**
 * Exposes one string resource id, not yet resolved to text.
 */
public interface SimpleTextIdViewModelInterface {
    @StringRes
    int getStringId();

}
