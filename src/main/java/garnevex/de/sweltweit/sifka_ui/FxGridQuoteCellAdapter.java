/*
 * Fills one quote cell from a FxLinkQuoteCellViewModel: name, quote, absolute and percentage
 * change, change image and alarm image, with the three value texts in the model's colour. Delete
 * clicks go straight to the model. Alarm clicks first check whether the app may post
 * notifications, and if not, show a dialog that can open the system notification settings.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkQuoteCellViewModel;

public class FxGridQuoteCellAdapter implements ViewAdapter {
    private final FxLinkQuoteCellViewModel linksViewModel;

    public FxGridQuoteCellAdapter(FxLinkQuoteCellViewModel linksViewModel) {
        this.linksViewModel = linksViewModel;
    }

    @Override
    public void decorateRow(Context ctx, View cell) {
        TextView name = cell.findViewById(R.id.headline);
        name.setText(this.linksViewModel.name);

        TextView quote = cell.findViewById(R.id.quote);
        quote.setText(this.linksViewModel.quote);
        // The colour is a resource id, resolved through the app-wide context rather than the
        // context passed in.
        quote.setTextColor(SifkaResources.getContext().getResources().getColor(linksViewModel.color));

        TextView changeAbsolute = cell.findViewById(R.id.change_absolute);
        changeAbsolute.setText(this.linksViewModel.changeAbsolute);
        changeAbsolute.setTextColor(SifkaResources.getContext().getResources().getColor(linksViewModel.color));

        TextView changePercentage = cell.findViewById(R.id.change_percentage);
        changePercentage.setText(this.linksViewModel.changePercentage);
        changePercentage.setTextColor(SifkaResources.getContext().getResources().getColor(linksViewModel.color));

        ImageView change = cell.findViewById(R.id.change_image);
        change.setImageResource(this.linksViewModel.image);

        ImageView delete = cell.findViewById(R.id.delete_button);
        delete.setClickable(true);
        // Deletion is left entirely to the model.
        delete.setOnClickListener((view) -> linksViewModel.runDeleteAction());

        ImageView alarm = cell.findViewById(R.id.alarm);
        alarm.setImageResource(this.linksViewModel.alarmImage);
        alarm.setClickable(true);
        alarm.setOnClickListener((view) -> {
            // The check runs on every click, so turning notifications on in settings takes effect
            // on the next tap.
            if (areNotificationsEnabled(ctx)) {
                linksViewModel.changeAlarm();
            } else {
                showNotificationsDialog(ctx);
            }         
        });
    }

    private void showNotificationsDialog(Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle("Hinweis")
                .setMessage("Bitte aktivieren Sie Benachrichtigungen in den Geräteeinstellungen")
                .setPositiveButton("Einstellungen öffnen", (dialog, which) -> openNotificationSettings(ctx))
                .setNegativeButton("Schließen", null)
                .show();
    }

    public boolean areNotificationsEnabled(Context ctx) {
        // From Android O on, notifications count as off if the app-level switch is off or any
        // single channel is set to IMPORTANCE_NONE. With no channels, the app-level switch alone
        // decides. Older versions use the compat check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!mNotificationManager.areNotificationsEnabled()) {
                return false;
            }
            List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
            return true;
        } else {
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        }
    }

    private void openNotificationSettings(Context ctx) {
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity. The package extra
        // points the settings screen at this app.
        ctx.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName()));
    }

    @Override
    public int hashCode() {
        // Starts from 17 plus the name hash and, when a quote is set, combines it as 31 times that
        // plus the quote hash. With a null quote, cells with the same name hash alike. The name
        // must not be null.
        int result = 17 + linksViewModel.name.hashCode();
        if (linksViewModel.quote != null) {
           result = 31 * result + linksViewModel.quote.hashCode();
        }

        return result;
    }
}
