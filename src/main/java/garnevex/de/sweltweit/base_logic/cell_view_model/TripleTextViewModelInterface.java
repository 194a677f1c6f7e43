package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Read access to a first, second and third text.
 */
public interface TripleTextViewModelInterface {

    String getFirstText();
    String getSecontText();
    String getThirdText();
}
