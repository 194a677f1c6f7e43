package garnevex.de.sweltweit.base_logic.cell_view_model;

import android.text.Spanned;

/**
 * Contract for a cell showing parsed HTML and reacting to link clicks.
 */
public interface SimpleHTMLViewModelInterface {

    Spanned getHTML();
    void urlClicked(String url);
}
