/*
 * Fills the share entry of a menu from a view model. When the model has a URL, the item's share
 * provider gets a plain-text send intent; when the URL is null, the item is hidden.
 */
package garnevex.de.sweltweit.sifka_logic.share;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.sifka_ui.menu.MenuAdapter;

public class ShareMenuAdapter implements MenuAdapter {

    private final ShareMenuViewModelInterface viewModel;

    public ShareMenuAdapter(ShareMenuViewModelInterface viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public MenuItem[] decorateMenu(Context context, Menu menu) {
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // A menu without the share item is left as it is.
        if (shareItem != null) {
            if (this.viewModel.getShareURL() != null) {
                ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

                // The shared text is the URL, a blank line, then the disclaimer string.
                String share = this.viewModel.getShareURL() + "\n\n" + SifkaResources.getStringById(R.string.share_disclaimer);

                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, share);
                intent.setType("text/plain");


                actionProvider.setShareIntent(intent);
            } else {
                shareItem.setVisible(false);
            }
        }
        // The returned array holds the share item even when it was hidden, and holds null when the
        // menu has no such item.
        return new MenuItem[]{shareItem};
    }
}
