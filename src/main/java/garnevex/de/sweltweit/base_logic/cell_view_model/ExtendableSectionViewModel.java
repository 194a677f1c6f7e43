/*
 * Read-only state for an expandable section: a title string, a color id, and an extended flag read
 * from a VisibilityToggle on each call rather than stored.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.base_logic.VisibilityToggle;

public class ExtendableSectionViewModel implements ExtendableSectionViewModelInterface {

    private final String title;
    private final int colorId;
    private final VisibilityToggle toggle;

    public ExtendableSectionViewModel(String title, int colorId, VisibilityToggle toggle) {
        this.title = title;
        this.colorId = colorId;
        this.toggle = toggle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getColor() {
        return colorId;
    }

    @Override
    public Boolean isExtended() {
        // With no toggle the section always reports false, so it stays collapsed.
        if (toggle != null) {
            return toggle.isVisible();
        }
        return false;
    }
}
