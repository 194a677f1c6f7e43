/*
 * Finds one menu item by the id given at construction and returns it unchanged, possibly as a
 * single null entry.
 */
package garnevex.de.sweltweit.sifka_ui.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IdRes;

public class EmptyMenuAdapter implements MenuAdapter {
  @IdRes
  private final int menuId;

  public EmptyMenuAdapter(@IdRes int menuId) {
    this.menuId = menuId;
  }

  @Override
  public MenuItem[] decorateMenu(Context context, Menu menu) {
    return new MenuItem[]{ menu.findItem(menuId) };
  }
}
