/*
 * Adds a favorite action to the web screen for the FX link named by the "fxKey" intent extra. The
 * view model is loaded first and then wired up. Changes to its accessory action rebuild the
 * options menu, and its toast messages appear on this screen. OptionsMenuCreator builds and
 * refreshes the menu item from that action and dispatches taps through the ActionPerformManager.
 * The link can be favorited only while the shown page is the content URL the screen was opened
 * with.
 */
package garnevex.de.sweltweit.sifka_ui.webview;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteFxLink;
import garnevex.de.sweltweit.base_ui.OptionsMenuCreator;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.fxlinks.favorite.FavoriteFxLinkViewModel;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteFxLink;

public class FXWebViewActivity extends WebViewActivity {
    private OptionsMenuCreator optionsMenuCreator;
    private FavoriteFxLinkViewModel viewModel;
    private final ActionPerformManager performer = new ActionPerformManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Throws a NullPointerException if the intent carries no extras at all.
        String fxKey = extras.getString("fxKey");
        this.viewModel = App.getInstance().loadFavoriteFxLinkViewModel(fxKey);

        super.onCreate(savedInstanceState);

        // Maps the FavoriteFxLink action type to its performer; the manager is handed to
        // OptionsMenuCreator below, so menu taps on that action reach PerformFavoriteFxLink.
        this.performer.put(FavoriteFxLink.class, new PerformFavoriteFxLink());
        this.viewModel.setOnAccessoryActionChanged(new TableViewModel.OnAccessoryActionChanged() {
            @Override
            public void accessoryActionChanged() {
                // Invalidating makes Android call onPrepareOptionsMenu again, so the menu shows
                // the view model's new accessory action.
                FXWebViewActivity.this.invalidateOptionsMenu();
            }
        });
        this.viewModel.setOnToastMessage(new TableViewModel.OnToastMessage() {
            @Override
            public void showMessage(@StringRes int message) {
                Toast.makeText(FXWebViewActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        this.optionsMenuCreator = new OptionsMenuCreator(this, performer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The base class inflates the share item first, and the creator then adds the item for the
        // current accessory action to the same menu.
        this.optionsMenuCreator.create(menu, getMenuInflater(), this.viewModel.getAccessoryAction());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.optionsMenuCreator.prepare(menu, this.viewModel.getAccessoryAction());
        return true;
    }

    @Override
    protected void webViewFinishedLoading(String url) {
        // The comparison uses webContent.url, which may be the viewer-wrapped URL; after the user
        // follows a link inside the page, the URLs differ and favoriting is turned off.
        if (url.equals(webContent.url)) {
            this.viewModel.setFavoritable(true);
        } else {
            viewModel.setFavoritable(false);
        }
    }
}
