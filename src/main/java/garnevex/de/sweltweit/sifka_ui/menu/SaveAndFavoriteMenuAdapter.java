/*
 * Fills in the favorite and share items from a view model that reports favorite state and a share
 * URL, and also returns the save item, which it looks up but does not change.
 */
package garnevex.de.sweltweit.sifka_ui.menu;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.sifka_logic.favorites.FavoriteViewModelInterface;

public class SaveAndFavoriteMenuAdapter implements MenuAdapter {
  private final FavoriteViewModelInterface viewModel;

  public SaveAndFavoriteMenuAdapter(FavoriteViewModelInterface viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public MenuItem[] decorateMenu(Context context, Menu menu) {
    MenuItem favorite = menu.findItem(R.id.action_favorite);
    if (favorite != null) {
      // The icon and title both follow isFavorite, which is queried once for each.
      favorite.setIcon(viewModel.isFavorite() ? R.drawable.icon_stern : R.drawable.icon_stern_outline);
      favorite.setTitle(viewModel.isFavorite() ? R.string.unmark_favorite : R.string.mark_favorite);
    }
    MenuItem save = menu.findItem(R.id.action_save);

    MenuItem shareItem = menu.findItem(R.id.menu_item_share);
    if (shareItem != null) {
      // Without a share URL the share item is hidden; otherwise it gets a plain-text send intent.
      if (viewModel.getShareURL() != null) {
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        // The body is the URL, a blank line, then the disclaimer string.
        String shareBody = viewModel.getShareURL() + "\n\n" + SifkaResources.getStringById(R.string.share_disclaimer);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.setType("text/plain");
        mShareActionProvider.setShareIntent(shareIntent);
      } else {
        shareItem.setVisible(false);
      }
    }

    // Any of the three entries is null when the menu lacks that item.
    return new MenuItem[]{favorite, save, shareItem};
  }
}
