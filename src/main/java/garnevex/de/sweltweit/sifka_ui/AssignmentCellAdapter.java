/*
 * Fills an assignment row with a name and a second line whose content depends on the leasing flag
 * given at construction.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.assignment.cell.AssignmentCellViewModelInterface;

public class AssignmentCellAdapter implements ViewAdapter {

    private final AssignmentCellViewModelInterface viewModel;
    /**
     * Picks what the second text view shows; it is fixed for the adapter's lifetime.
     */
    private final boolean isLeasing;

    public AssignmentCellAdapter( AssignmentCellViewModelInterface viewModel, boolean isLeasing ) {
        this.viewModel = viewModel;
        this.isLeasing = isLeasing;
    }

    @Override
    public void decorateRow(Context context, View view) {
        TextView nameView = view.findViewById(R.id.garnevex_name);
        nameView.setText( viewModel.getName() );

        TextView blz = view.findViewById(R.id.garnevex_blz);

        // Leasing rows show the location in the same view. Other rows show getBlz with a "BLZ "
        // prefix, so a value 12345678 is shown as "BLZ 12345678".
        if (isLeasing) {
            blz.setText( viewModel.getLocation() );
        } else {
            blz.setText( "BLZ " + viewModel.getBlz() );
        }

    }
}
