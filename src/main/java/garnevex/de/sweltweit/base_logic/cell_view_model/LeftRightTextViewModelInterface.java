package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Read access to a left and a right text for one cell.
 */
public interface LeftRightTextViewModelInterface {
    String getLeftText();
    String getRightText();
}
