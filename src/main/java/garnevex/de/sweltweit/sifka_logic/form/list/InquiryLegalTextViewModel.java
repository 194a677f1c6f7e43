/*
 * Supplies fixed German consent text as HTML for a source-HTML cell and hands any link tap to a
 * LinkAction; the rendering hooks do nothing.
 */
package garnevex.de.sweltweit.sifka_logic.form.list;

import garnevex.de.sweltweit.base_logic.cell_view_model.SourceHTMLViewModelInterface;
import garnevex.de.sweltweit.sifka_logic.LinkAction;

public class InquiryLegalTextViewModel implements SourceHTMLViewModelInterface {

    private final String text;
    private final LinkAction action;

    public InquiryLegalTextViewModel(String text, LinkAction action) {
        this.text = text;
        this.action = action;
    }

    @Override
    public void beginRendering() {

    }

    @Override
    public void endRendering() {

    }

    @Override
    public String getHTML() {
        return "Indem Sie den Button \u201eSenden\u201c dru\u0308cken, erkla\u0308ren Sie sich damit einverstanden, dass alle von Ihnen in diesem Formular gemachten Angaben direkt in Form einer unverschlu\u0308sselten E- Mail an das von Ihnen gewa\u0308hlte Institut u\u0308bermittelt werden. Weitere Einzelheiten zum Datenschutz finden Sie in unserer <a href=\"\">Datenschutzerkla\u0308rung";
    }

    @Override
    public void urlClicked(String url) {
        // The clicked url is ignored: whichever link is tapped, the action runs with null rather
        // than that url.
        this.action.run(null);
    }
}
