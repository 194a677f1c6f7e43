/*
 * Starts the activity named by an Open action, with the action's bundle as extras. When the bundle
 * marks the target as a "riskLink", a dialog is shown first. One button continues with the
 * prepared intent. The other opens FormActivity as a "riskInquiry", prefilled with an inquiry text
 * built from the country name.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.sifka_ui.form.FormActivity;
import garnevex.de.sweltweit.sifka_ui.webview.WebContent;
import garnevex.de.sweltweit.sifka_ui.webview.WebViewActivity;

public class PerformOpen implements PerformInterface {

    private final Context context;

    public PerformOpen(Context context) {
        this.context = context;
    }

    @Override
    public void run(CellAction action) {
        Open open = (Open) action;

        Intent intent = new Intent(context, open.activity);
        if (open.activity == WebViewActivity.class) {
            // needed to load the parcelable object in the bundle
            open.bundle.setClassLoader(WebContent.class.getClassLoader());
        }
        intent.putExtras(open.bundle);

        // Only a "type" entry equal to "riskLink" triggers the dialog; the bundle's "title" and
        // "countryName" strings feed the dialog title and the form.
        if (open.bundle.containsKey("type") && open.bundle.get("type").equals("riskLink")) {
            showDialog(intent, open.bundle.getString("title"), open.bundle.getString("countryName"));
        } else {
            context.startActivity(intent);
        }
    }

    private void showDialog(Intent intent, String title, String countryName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Überleitung zu " + title);
        builder.setMessage("Ihr Institut unterhält gute Kontakte zu diesem Anbieter und kann Ihre Anfrage koordinieren.");
        // The intent built in run() is reused as is, so the external link opens with the same
        // extras.
        builder.setPositiveButton("Externen Link öffnen", (dialog, which) -> context.startActivity(intent));
        builder.setNegativeButton("Berater kontaktieren", (dialog, which) -> openInquiryForm(countryName));
        builder.create().show();
    }

    private void openInquiryForm(String countryName) {
        Intent intent = new Intent(context, FormActivity.class);
        // FormActivity gets the type, the country and the full message text as separate extras.
        intent.putExtra("type", "riskInquiry");
        intent.putExtra("countryName", countryName);

        String inquiryText = createText(countryName);
        intent.putExtra("inquiryText", inquiryText);

        context.startActivity(intent);
    }

    private String createText(String countryName) {
        // Places one fixed sentence naming the country between the intro, thank-you and closing
        // strings from resources, separated by blank lines; for "Chile" the middle paragraph ends
        // "...mit/in Chile.".
        return SifkaResources.getStringById(R.string.bp_msg_intro) + "\n\n" +
                "ich interessiere mich für eine Absicherung/Finanzierung für ein Geschäft mit/in " + countryName + ".\n\n" +
                "Bitte setzen Sie sich mit mir in Verbindung.\n\n" +
                SifkaResources.getStringById(R.string.bp_msg_thank_you) + "\n\n" +
                SifkaResources.getStringById(R.string.bp_msg_mfg);
    }
}
