/*
 * Describes one text input row: label resource, input type, multiline flag and the TextValue it
 * edits, plus a text colour taken from that value's last validation.
 */
package garnevex.de.sweltweit.sifka_logic.form.list;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.form.form_values.TextValue;

public class EditTextViewModel {
    @StringRes
    public final int labelId;
    public final boolean multiline;
    public final int inputType;
    public TextValue text;

    public EditTextViewModel(@StringRes int labelId, int inputType, TextValue textValue) {
        this(labelId, inputType, textValue, false);
    }

    public EditTextViewModel(@StringRes int labelId, int inputType, TextValue textValue, boolean multiline) {
        this.labelId = labelId;
        this.inputType = inputType;
        this.text = textValue;
        this.multiline = multiline;
    }

    @ColorRes
    public int getTextColor() {
        // Reads the stored result, so the colour changes only after validate has run on the
        // TextValue.
        return text.isValid() ? R.color.primaryTextColor : R.color.primaryTintColor;
    }
}
