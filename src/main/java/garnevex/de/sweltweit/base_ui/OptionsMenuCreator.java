/*
 * Inflates a MenuContent's menu resource, lets its adapter decorate it, and wires each returned
 * item to the action at the same index in the content's action array, so both arrays must stay in
 * the same order.
 */
package garnevex.de.sweltweit.base_ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;

/**
 * This class is responsible to create and manage an options menu with simple actions.
 */
public class OptionsMenuCreator {
	private final Context context;
	private final ActionPerformManager performer;

	public OptionsMenuCreator(Context context, ActionPerformManager performer) {
		this.context = context;
		this.performer = performer;
	}

	public void create(Menu menu, MenuInflater inflater, final MenuContent content) {
		// Without content nothing is inflated, so the menu stays as it was.
		if (content == null) return;
		inflater.inflate(content.getRessourceId(), menu);
		MenuItem[] items = content.getAdapter().decorateMenu(context, menu);

		for (int i = 0; i < items.length; i++) {
			MenuItem item = items[i];
			final int index = i;
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					performer.run(content.getAction()[index]);
					return true;
				}
			});

			// Taps on a custom action view go to that view rather than the item, so it is given
			// the same action.
			if(item.getActionView() != null) {
				item.getActionView().setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						performer.run(content.getAction()[index]);
					}
				});
			}
		}
	}

	public void prepare(Menu menu, MenuContent content) {
		// Re-decoration only; the click listeners set in create stay in place.
		if (content == null) return;
		content.getAdapter().decorateMenu(context, menu);
	}

}
