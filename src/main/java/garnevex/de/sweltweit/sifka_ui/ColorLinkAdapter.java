/*
 * Colors a link row's background with the view model's color and shows its title in the
 * button_title text view.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.ColorTextViewModelInterface;

public class ColorLinkAdapter implements ViewAdapter {
    private final ColorTextViewModelInterface viewModel;

    public ColorLinkAdapter( ColorTextViewModelInterface viewModel ) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow( Context context, View view ) {
        // getColor must return a resource id accepted by setBackgroundResource, such as a color or
        // drawable resource, not a raw ARGB value.
        view.setBackgroundResource( viewModel.getColor() );
        TextView nameView = view.findViewById( R.id.button_title);
        nameView.setText( viewModel.getTitle() );
    }
}
