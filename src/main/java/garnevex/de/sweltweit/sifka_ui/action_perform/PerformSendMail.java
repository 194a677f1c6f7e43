/*
 * Opens the user's mail app with a mailto address taken from a SendEmail action. After 100 ms it
 * runs an optional callback through a Handler on the current thread.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SendEmail;
import garnevex.de.sweltweit.sifka_logic.Action;

public class PerformSendMail implements PerformInterface {

    private final Activity activity;
    private final Action callbackAction;

    /**
     * Without a callback, only the mail app is launched.
     */
    public PerformSendMail(Activity activity) {
        this(activity, null);
    }

    public PerformSendMail(Activity activity, Action callbackAction) {
        this.activity = activity;
        this.callbackAction = callbackAction;
    }

    @Override
    public void run(CellAction action) {
        SendEmail sendEmail = (SendEmail)action;

        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType("text/plain");
        i.setData(Uri.parse("mailto:" + sendEmail.email));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        // The callback fires on a timer, not when the mail is sent or the user returns; new
        // Handler() needs a thread with a Looper, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbackAction != null) {
                    callbackAction.run();
                }
            }
        }, 100);
    }
}
