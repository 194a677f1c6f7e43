/*
 * Immutable holder of a left and a right text for a LeftRightTextViewModelInterface cell, returned
 * unchanged by the getters.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.SifkaResources;

public class LeftRightTextViewModel implements LeftRightTextViewModelInterface {
    private final String leftText;
    private final String rightText;

    public LeftRightTextViewModel(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Looks the string resource up once, here through SifkaResources, so getLeftText afterwards
     * returns that stored string rather than the resource id.
     */
    public LeftRightTextViewModel(@StringRes int stringId, String rightText) {
        this.leftText = SifkaResources.getStringById(stringId);
        this.rightText = rightText;
    }

    @Override
    public String getLeftText() {
        return leftText;
    }

    @Override
    public String getRightText() {
        return rightText;
    }
}
