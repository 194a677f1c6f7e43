package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Exposes an int title id and an int color id.
 */
public interface ColorTextViewModelInterface {

    int getTitle();
    int getColor();
}
