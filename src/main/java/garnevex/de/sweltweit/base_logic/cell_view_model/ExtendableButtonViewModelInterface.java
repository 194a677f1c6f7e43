package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Contract for an expandable button cell's ids, news count and extended state.
 */
public interface ExtendableButtonViewModelInterface {

    int getTitle();
    int getColor();
    int getIconId();
    Boolean isExtended();
    int getNewsCount();
}
