/*
 * Shows a non-cancelable alert built from a ShowAlert action, with up to two buttons. A button
 * press hands that button's own CellAction back to the ActionPerformManager, so an alert can
 * trigger any other action.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ShowAlert;

public class PerformShowAlert implements PerformInterface {

    private final Activity context;
    private final ActionPerformManager performer;

    public PerformShowAlert(Activity context, ActionPerformManager performer) {
        this.context = context;
        this.performer = performer;
    }

    @Override
    public void run(CellAction action) {

        // A dialog cannot be attached to an activity that is finishing, so the alert is dropped
        // without notice.
        if (context.isFinishing()) {
            return;
        }

        ShowAlert showAlert = (ShowAlert)action;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
            .setTitle(showAlert.title)
            .setMessage(showAlert.message);

        // Back presses and outside taps do not close the dialog; only a button does.
        alertDialog.setCancelable(false);

        if (showAlert.positiveButton != null) {
            alertDialog.setPositiveButton(showAlert.positiveButton.title, new CallAction(showAlert.positiveButton.action));
        }

        if (showAlert.negativeButton != null) {
            alertDialog.setNegativeButton(showAlert.negativeButton.title, new CallAction(showAlert.negativeButton.action));
        }

        alertDialog.show();
    }

    /**
     * Dialog listener that forwards to the manager; a button whose action is null just closes the
     * dialog.
     */
    private class CallAction implements DialogInterface.OnClickListener {

        private final CellAction action;

        private CallAction(CellAction action) {
            this.action = action;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (action != null) {
                performer.run(action);
            }
        }
    }
}
