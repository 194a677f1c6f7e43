/*
 * Shows the contact bottom sheet for the consultant in a ShowContactSheet action, recording a
 * "Berater" click in analytics first.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ShowContactSheet;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.contact.ContactSheet;

public class PerformShowBottomSheet implements PerformInterface {

    private final AppCompatActivity activity;

    public PerformShowBottomSheet(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(CellAction action) {
        App.getInstance().analytics.trackClick("Berater");
        ShowContactSheet showContactSheet = (ShowContactSheet)action;

        Bundle bundle = new Bundle();
        // The consultant is passed as a Gson JSON string under "consultant", so ContactSheet gets
        // a serialized copy rather than the object itself.
        bundle.putString("consultant", App.gson().toJson(showContactSheet.consultant));

        // Each call creates a new sheet; an already open one is not reused.
        ContactSheet contactSheetFragment = new ContactSheet();
        contactSheetFragment.setArguments(bundle);
        contactSheetFragment.show(activity.getSupportFragmentManager(),
            contactSheetFragment.getTag());
    }
}
