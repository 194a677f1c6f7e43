package garnevex.de.sweltweit.sifka_ui.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.home.UnreadCountViewModel;

/**
 * Shows the unread count from the view model as a badge on the inbox item's action view, and
 * returns the inbox and settings items.
 */
public class SettingsMenuAdapter implements MenuAdapter {
  private final UnreadCountViewModel viewModel;
  public SettingsMenuAdapter(UnreadCountViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public MenuItem[] decorateMenu(Context context, Menu menu) {
    MenuItem inboxMenu = menu.findItem(R.id.action_inbox);
    // The inbox item must exist and have an action view containing the badge view.
    TextView inboxBadge = inboxMenu.getActionView().findViewById(R.id.badge_count);
    // A count of 3 shows "3"; zero or less hides the badge with INVISIBLE, so its space stays
    // reserved.
    if(viewModel.count > 0) {
      inboxBadge.setText(Integer.toString(viewModel.count));
      inboxBadge.setVisibility(View.VISIBLE);
    } else {
      inboxBadge.setVisibility(View.INVISIBLE);
    }
    return new MenuItem[]{ inboxMenu, menu.findItem(R.id.action_settings) };
  }
}
