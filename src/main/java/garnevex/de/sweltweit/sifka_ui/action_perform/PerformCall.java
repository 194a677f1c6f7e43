/*
 * Places a phone call for a Call action, asking for the call permission first if it is missing,
 * and runs an optional callback shortly after a call is started.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.base_logic.cell_action.Call;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_logic.Action;

public class PerformCall implements PerformInterface {
    private static final int CALL_PHONE_REQUEST = 1;
    private final Fragment fragment;
    private final Action callbackAction;

    public PerformCall(Fragment fragment, Action callbackAction) {
        this.fragment = fragment;
        this.callbackAction = callbackAction;
    }

    @Override
    public void run(final CellAction cellAction) {
        // Any action other than Call fails this cast.
        Call call = (Call) cellAction;

        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + call.phonenumber));
        if (ActivityCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without permission only the request is made, with code 1; no call is placed and the
            // callback does not run during this invocation.
            fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST);
        } else {
            fragment.getActivity().startActivity(intent);

            // The Handler binds to the current thread's looper; the callback runs 100 ms after
            // startActivity and is skipped when null.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callbackAction != null) {
                        callbackAction.run();
                    }
                }
            }, 100);
        }
    }
}
