package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Read access to one display string.
 */
public interface SimpleTextViewModelInterface {
    String getText();
}
