/*
 * Passes the gauge position from a GaugeCellViewModel to the GaugeView in the row, and that is all
 * the row shows.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.country_report.cell_view_model.GaugeCellViewModel;
import garnevex.de.sweltweit.sifka_ui.views.GaugeView;

public class GaugeViewAdapter implements ViewAdapter {

    private final GaugeCellViewModel viewModel;

    public GaugeViewAdapter(GaugeCellViewModel gaugeCellViewModel) {
        this.viewModel = gaugeCellViewModel;

    }

    @Override
    public void decorateRow(Context context, View currentView) {
        final GaugeView gaugeView = currentView.findViewById(R.id.gauge_view);
        // The position is read from the model each time the row is decorated, so a reused view
        // shows the current model's value.
        gaugeView.setPosition(viewModel.getPosition());
    }
}
