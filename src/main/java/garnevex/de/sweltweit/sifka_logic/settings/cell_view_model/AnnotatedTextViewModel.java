/*
 * Shows a label from a string resource above a free text. The label is looked up once in the
 * constructor, and getText joins the two with a newline, so "Label" and "abc" give "Label\nabc".
 */
package garnevex.de.sweltweit.sifka_logic.settings.cell_view_model;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class AnnotatedTextViewModel implements SimpleTextViewModelInterface {

    private final String prefix;
    private final String text;

    public AnnotatedTextViewModel(@StringRes int stringId, String text) {
        this.prefix = SifkaResources.getStringById(stringId);
        this.text = text;
    }

    @Override
    public String getText() {
        return prefix + "\n" + text;
    }
}
