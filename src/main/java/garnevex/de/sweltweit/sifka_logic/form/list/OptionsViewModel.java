/*
 * Describes a choice row: label resource, the options offered and the TextValue that holds the
 * choice, with a text colour that switches to the tint colour once that value fails validation.
 */
package garnevex.de.sweltweit.sifka_logic.form.list;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.form.form_values.TextValue;

public class OptionsViewModel {

    @StringRes
    public final int labelId;
    public final FormOption[] options;
    public final TextValue value;

    public OptionsViewModel(@StringRes int labelId, FormOption[] options, TextValue value) {
        this.labelId = labelId;
        this.options = options;
        this.value = value;
    }

    @ColorRes
    public int getTextColor() {
        return value.isValid() ? R.color.primaryTextColor : R.color.primaryTintColor;
    }
}
