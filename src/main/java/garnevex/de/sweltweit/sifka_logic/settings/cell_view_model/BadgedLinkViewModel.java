/*
 * Supplies a link row with a resource title on the left and an optional count on the right. The
 * title is resolved once in the constructor, and the count is stored as given.
 */
package garnevex.de.sweltweit.sifka_logic.settings.cell_view_model;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;

public class BadgedLinkViewModel implements LeftRightTextViewModelInterface {
    final String title;
    private final int badge;

    public BadgedLinkViewModel(@StringRes int stringId, int badge) {
        this.title = SifkaResources.getStringById(stringId);
        this.badge = badge;
    }

    @Override
    public String getLeftText() {
        return this.title;
    }

    @Override
    public String getRightText() {
        // A count of 0 gives null, so no badge is shown; 3 gives "3".
        return (badge == 0) ? null : Integer.toString(badge);
    }
}
