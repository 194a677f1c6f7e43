/*
 * Shows a bottom sheet with a mail button and a phone button for a contact loaded from the
 * fragment's arguments. On attach it registers performers for Call and SendEmail actions in an
 * ActionPerformManager, each given an action that dismisses the sheet. onCreate loads the view
 * model, and setupDialog then inflates the layout and wires the buttons, relying on the fragment
 * lifecycle to run onCreate first. A click logs an analytics event and runs the action through the
 * manager, and a granted permission result asks the manager to run again.
 */
package garnevex.de.sweltweit.sifka_ui.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.Call;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SendEmail;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.contact.ContactActionViewModel;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformCall;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformSendMail;

public class ContactSheet extends BottomSheetDialogFragment {

    private final ActionPerformManager performer =
            new ActionPerformManager();
    private ContactActionViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // dismissAllowingStateLoss avoids the exception a plain dismiss throws when it is called
        // after the fragment's state has been saved.
        final Action dismiss = new Action() {
            @Override
            public void run() {
                ContactSheet.this.dismissAllowingStateLoss();
            }
        };
        // Performers are registered by action class, and PerformCall gets the fragment itself
        // while PerformSendMail gets the host activity.
        performer.put(Call.class, new PerformCall(this, dismiss));
        performer.put(SendEmail.class, new PerformSendMail(getActivity(), dismiss));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = App.getInstance()
                .loadContactAction(getArguments());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet, null);
        dialog.setContentView(contentView);

        final Button mailButton = contentView.findViewById(R.id.mail_button);
        setupButton(mailButton, viewModel.getMail(), viewModel.getMailAction());

        final Button callButton = contentView.findViewById(R.id.phone_button);
        setupButton(callButton, viewModel.getPhone(), viewModel.getCallAction());
    }

    /**
     * A null action removes the button from the layout with GONE, so it takes no space; otherwise
     * the button is made visible and labelled with the given text.
     */
    private void setupButton(Button button, String label, final CellAction action) {
        if (action == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //tracking
                if(action instanceof Call){
                    App.getInstance().analytics.trackClick("Berater_Telefonnummer");
                } else if(action instanceof SendEmail){
                    App.getInstance().analytics.trackClick("Berater_EMail");
                }

                performer.run(action);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; on denial, or on an empty array from an
        // interrupted request, nothing is run.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            performer.rerun();
        }
    }
}
