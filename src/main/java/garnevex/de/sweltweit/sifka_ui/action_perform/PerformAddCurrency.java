/*
 * Opens the currency list screen for a result, with the addLinks flag set, regardless of which
 * action triggered it.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;

public class PerformAddCurrency implements PerformInterface {
    private final Fragment fragment;
    private final FragmentManager fragmentManager;

    public PerformAddCurrency(FragmentManager fragmentManager, Fragment fragment) {
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    @Override
    public void run(final CellAction cellAction) {
        Open openAction = Open.currencyList();
        Intent intent = new Intent(SifkaResources.getContext(), openAction.activity);
        openAction.bundle.putBoolean("addLinks", true);
        intent.putExtras(openAction.bundle);
        // Started from the fragment, so the result with request code 1 is delivered to that
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }
}
