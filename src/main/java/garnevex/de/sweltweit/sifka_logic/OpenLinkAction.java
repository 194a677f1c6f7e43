/*
 * Turns a clicked URL into a view-model action: mail and phone links by their scheme, everything
 * else opens in a web view.
 */
package garnevex.de.sweltweit.sifka_logic;

import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Call;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.SendEmail;

public class OpenLinkAction implements LinkAction{
    private final TableViewModel viewModel;

    public OpenLinkAction(TableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run(String url) {
        // Prefixes are matched case-sensitively and stripped, e.g. "tel:+4930" passes "+4930" to
        // Call, while "MAILTO:x" would open in the web view.
        if (url.startsWith("mailto:")) {
            SendEmail email = new SendEmail(url.substring("mailto:".length()));
            this.viewModel.performAction(email);
        } else if (url.startsWith("tel:")) {
            Call call = new Call(url.substring("tel:".length()));
            this.viewModel.performAction(call);
        } else {
            this.viewModel.performAction(Open.webView(url));
        }
    }
}
