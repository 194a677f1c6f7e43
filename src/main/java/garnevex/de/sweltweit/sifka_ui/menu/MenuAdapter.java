/*
 * Implementations adjust items of a menu and return those items.
 */
package garnevex.de.sweltweit.sifka_ui.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public interface MenuAdapter {
  MenuItem[] decorateMenu(Context context, Menu menu);
}
