/*
 * Parses a text with HTML markup into a Spanned once, at construction, and forwards link clicks to
 * an optional LinkAction. Newlines are first turned into br tags because Html.fromHtml otherwise
 * treats them as ordinary whitespace.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

import garnevex.de.sweltweit.sifka_logic.LinkAction;

public class SimpleHTMLViewModel implements SimpleHTMLViewModelInterface {

    private final Spanned html;
    private final LinkAction urlClickAction;
    /**
     * Public flag kept for whoever renders the cell; this class itself never reads it.
     */
    public final boolean handleLinksExternal;

    public SimpleHTMLViewModel(String text, LinkAction urlClickAction, boolean handleLinksExternal) {
        this.urlClickAction = urlClickAction;
        this.handleLinksExternal = handleLinksExternal;
        // No image getter is passed; the UlTagHandler supplies the list formatting.
        this.html = Html.fromHtml(text.replaceAll("\n", "<br>"), null, new UlTagHandler());
    }

    @Override
    public Spanned getHTML() {
        return this.html;
    }

    @Override
    public void urlClicked(String url) {
        // Without an action a click is silently dropped.
        if (urlClickAction != null) {
            urlClickAction.run(url);
        }
    }

    /**
     * Receives the tags Html.fromHtml does not handle itself; only ul and li are acted on and any
     * other tag is ignored.
     */
    class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // A closing ul adds a newline, so text after the list starts on a line of its own.
            if (tag.equals("ul") && !opening)
                output.append("\n");

            // Each opening li begins a new line with a bullet and a tab, so two li items give two
            // bulleted lines.
            if (tag.equals("li") && opening)
                output.append("\n \u2022 \t");
        }
    }

}
