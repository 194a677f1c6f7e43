/*
 * Holds a title string id, an icon drawable id and a color id for one cell and returns each as the
 * plain int it was given, so turning them into text, image or color is left to whoever reads the
 * getters.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Like ColorTextViewModel, with an icon id in addition; all three ids are passed through
 * unresolved.
 */
public class ColorTextWithIconViewModel implements ColorTextViewModelInterface {

    private int titleId;
    private int iconId;
    private int colorId;

    public ColorTextWithIconViewModel(@StringRes int titleId, @DrawableRes int iconId, @ColorRes int colorId) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.colorId = colorId;
    }

    @Override
    public int getTitle() {
        return titleId;
    }

    /**
     * Not declared by the interface, so only a caller holding this concrete type can read the
     * icon.
     */
    public int getIconId() {
        return iconId;
    }

    @Override
    public int getColor() {
        return colorId;
    }
}
