/*
 * Ends a currency picker screen: the chosen country's ISO3 code is returned as "SELECTED_COUNTRY"
 * with RESULT_OK and the activity finishes, so the calling activity receives it as its activity
 * result.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.app.Activity;
import android.content.Intent;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SelectCurrency;

public class PerformSelectCurrency implements PerformInterface {

    private final Activity context;

    public PerformSelectCurrency(Activity context) {
        this.context = context;
    }

    @Override
    public void run(CellAction action) {
        SelectCurrency currency = (SelectCurrency)action;
        Intent result = new Intent();
        result.putExtra("SELECTED_COUNTRY", currency.country.iso3);
        context.setResult(Activity.RESULT_OK, result);
        context.finish();
    }
}
