/*
 * One selectable choice: a string resource to show, paired with the String value it stands for.
 */
package garnevex.de.sweltweit.sifka_logic.form.list;

import androidx.annotation.StringRes;

public class FormOption {
    @StringRes
    public final int labelId;
    public final String value;

    public FormOption(@StringRes int labelId, String value) {
        this.labelId = labelId;
        this.value = value;
    }
}
