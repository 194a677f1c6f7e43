/*
 * Holds a title id and a color id as plain ints and returns them unchanged through
 * ColorTextViewModelInterface; neither id is resolved here.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

public class ColorTextViewModel implements ColorTextViewModelInterface {

    private int titleId;
    private int colorId;

    public ColorTextViewModel(int titleId, int colorId) {
        this.titleId = titleId;
        this.colorId = colorId;
    }

    @Override
    public int getTitle() {
        return titleId;
    }

    @Override
    public int getColor() {
        return colorId;
    }
}
