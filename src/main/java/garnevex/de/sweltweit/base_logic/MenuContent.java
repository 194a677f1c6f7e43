/*
 * Bundles a menu resource, its MenuAdapter and the CellActions that its items trigger.
 */
package garnevex.de.sweltweit.base_logic;

import androidx.annotation.MenuRes;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_ui.menu.MenuAdapter;

public class MenuContent {

    private final @MenuRes int ressourceId;
    private final MenuAdapter adapter;
    private final CellAction[] action;

    public MenuContent(@MenuRes int ressourceId, MenuAdapter adapter, CellAction[] action) {
        this.ressourceId = ressourceId;
        this.adapter = adapter;
        this.action = action;
    }

    public int getRessourceId() {
        return ressourceId;
    }

    public MenuAdapter getAdapter() {
        return adapter;
    }

    public CellAction[] getAction() {
        return action;
    }

    /**
     * Uses itemId directly as an array index, so item ids must run from 0 to action.length - 1;
     * anything else throws ArrayIndexOutOfBoundsException.
     */
    public CellAction getAction(int itemId) {
        return action[itemId];
    }
}
