/*
 * Read-only state for an expandable button cell: title, color and icon ids, a news count, and
 * whether it is extended. The extended state is not stored; it is read from the shared
 * VisibilityToggle on every call, so flipping that toggle elsewhere shows up on the next query.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.base_logic.VisibilityToggle;

public class ExtendableButtonViewModel implements ExtendableButtonViewModelInterface {

    private final int titleId;
    private final int colorId;
    private final int iconId;
    private final VisibilityToggle toggle;
    private final Integer newsCount;

    /**
     * The icon id comes last, after the toggle and the news count.
     */
    public ExtendableButtonViewModel(int titleId, int colorId, VisibilityToggle toggle, Integer newsCount, int iconId) {
        this.titleId = titleId;
        this.colorId = colorId;
        this.iconId = iconId;
        this.toggle = toggle;
        this.newsCount = newsCount;
    }

    @Override
    public int getTitle() {
        return titleId;
    }

    @Override
    public int getColor() {
        return colorId;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public Boolean isExtended() {
        // With no toggle the button is never reported as extended.
        if (toggle != null) {
            return toggle.isVisible();
        }
        return false;
    }

    @Override
    public int getNewsCount() {
        // Unboxes the stored Integer, so the count given to the constructor must not be null.
        return newsCount;
    }
}
