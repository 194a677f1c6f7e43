/*
 * Binds a button title resource to an Action; onButtonPressed runs that action directly, so the
 * action has to be non-null.
 */
package garnevex.de.sweltweit.sifka_logic.form.list;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.sifka_logic.Action;

public class ButtonCellViewModel {

    private static final String TAG = ButtonCellViewModel.class.getSimpleName();

    @StringRes
    public final int title;
    public final Action action;

    public ButtonCellViewModel(@StringRes int title, Action action) {

        this.title = title;
        this.action = action;
    }

    public void onButtonPressed() {
        action.run();
    }
}
