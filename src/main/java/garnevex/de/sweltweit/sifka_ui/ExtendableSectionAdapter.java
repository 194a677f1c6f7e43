/*
 * Decorates an expandable section header from an ExtendableSectionViewModelInterface by setting
 * its title and turning the plus_icon view to show whether the section is extended.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.ExtendableSectionViewModelInterface;

public class ExtendableSectionAdapter implements ViewAdapter {
    private final ExtendableSectionViewModelInterface viewModel;

    public ExtendableSectionAdapter(final ExtendableSectionViewModelInterface viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View v) {
        TextView title = v.findViewById(R.id.button_title);
        title.setText(viewModel.getTitle());

        ImageView imageButton = v.findViewById(R.id.plus_icon);
        // Extended sections turn the icon to 270 degrees, collapsed ones to 90; both cases set it,
        // so reused views never keep an old rotation.
        imageButton.setRotation(viewModel.isExtended() ? 270 : 90);
    }
}
