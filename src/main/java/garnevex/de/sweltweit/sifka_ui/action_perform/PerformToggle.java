/*
 * Flips the state held by a Toggle action and then tells the list adapter that its data changed,
 * so the rows are redrawn from the updated state.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.widget.BaseAdapter;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Toggle;

public class PerformToggle implements PerformInterface {

    private final BaseAdapter adapter;

    public PerformToggle(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run(CellAction action) {
        Toggle toggle = (Toggle)action;
        toggle.toggle();
        adapter.notifyDataSetChanged();
    }
}
