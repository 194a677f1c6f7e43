/*
 * Pairs a label string resource with a BoolValue, so the row showing it edits the same object the
 * form validates and reads.
 */
package garnevex.de.sweltweit.sifka_logic.form.list;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.sifka_logic.form.form_values.BoolValue;

public class BooleanViewModel {
    @StringRes
    public final int labelId;
    public final BoolValue value;

    public BooleanViewModel(int labelId, BoolValue value) {
        this.labelId = labelId;
        this.value = value;

    }
}
