/*
 * Describes an alert with a title, a message and two buttons; each button pairs a string resource
 * id with a follow-up cell action.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.SifkaResources;

public class ShowAlert implements CellAction {
    /**
     * Keeps its label as an unresolved resource id, unlike the alert's own title and message,
     * which are stored as text.
     */
    public static class AlertButton {
        @StringRes
        public final int title;
        public final CellAction action;

        public AlertButton(int title, CellAction action) {
            this.title = title;
            this.action = action;
        }
    }

    public final String title;
    public final String message;
    public final AlertButton positiveButton;
    public final AlertButton negativeButton;

    /**
     * Resolves both resource ids to strings right away through SifkaResources, so the stored texts
     * reflect the resources at construction time.
     */
    public ShowAlert(@StringRes int title, @StringRes int message, AlertButton positiveButton, AlertButton negativeButton) {
        this.title = SifkaResources.getStringById(title);
        this.message = SifkaResources.getStringById(message);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    /**
     * Takes the texts as given, with no resource lookup and no null checks.
     */
    public ShowAlert(String title, String message, AlertButton positiveButton, AlertButton negativeButton) {
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public Boolean isEnabled() { return true; }

}
