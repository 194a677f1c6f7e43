/*
 * Looks up the help and add items without changing them and returns both, either of which may be
 * null.
 */
package garnevex.de.sweltweit.sifka_ui.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import garnevex.de.sweltweit.R;

public class FxMenuAdapter implements MenuAdapter {
  @Override
  public MenuItem[] decorateMenu(Context context, Menu menu) {
    MenuItem help = menu.findItem(R.id.action_help);
    MenuItem add_entry = menu.findItem(R.id.action_add);
    return new MenuItem[]{help, add_entry};
  }
}
