/*
 * Holds HTML for a source view with newlines turned into br tags, sends clicked links to a
 * LinkAction and forwards render start and end to an optional RenderActionInterface.
 */
package garnevex.de.sweltweit.sifka_logic;

import garnevex.de.sweltweit.base_logic.cell_view_model.SourceHTMLViewModelInterface;

/**
 * A source HTML view model replacing all instances of newlines with br tags
 */
public class CleanedHTMLViewModel implements SourceHTMLViewModelInterface {
    public final String text;
    public final LinkAction action;
    public final RenderActionInterface renderAction;

    /**
     * text must not be null; the replacement runs once here, e.g. "a\nb" becomes "a<br>b". action
     * is needed for clicks, while renderAction may be null.
     */
    public CleanedHTMLViewModel(String text, LinkAction action, RenderActionInterface renderAction) {
        this.text = text.replaceAll("\n", "<br>");
        this.action = action;
        this.renderAction = renderAction;
    }

    @Override
    public String getHTML() {
        return this.text;
    }

    @Override
    public void urlClicked(String url) {
        action.run(url);
    }

    @Override
    public void beginRendering() {
        if (renderAction != null) {
            renderAction.beginRendering();
        }
    }

    @Override
    public void endRendering() {
        if (renderAction != null) {
            renderAction.endRendering();
        }
    }
}
