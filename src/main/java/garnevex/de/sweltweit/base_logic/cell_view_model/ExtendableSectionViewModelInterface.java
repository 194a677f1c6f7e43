package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Contract for an expandable section's title, color id and extended state.
 */
public interface ExtendableSectionViewModelInterface {

    String getTitle();
    int getColor();
    Boolean isExtended();
}
