package garnevex.de.sweltweit.base_logic.cell_view_model;

/**
 * Contract for a cell rendering HTML source, with link-click handling and begin and end rendering
 * hooks.
 */
public interface SourceHTMLViewModelInterface {

    String getHTML();
    void urlClicked(String url);
    void beginRendering();
    void endRendering();
}
