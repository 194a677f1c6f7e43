/*
 * Decorates an expandable button row from an ExtendableButtonViewModelInterface: background
 * resource, title, a news badge, an optional icon and a plus icon whose rotation shows whether the
 * entry is extended.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.ExtendableButtonViewModelInterface;

public class ExtendableButtonAdapter implements ViewAdapter {
    private final ExtendableButtonViewModelInterface viewModel;

    public ExtendableButtonAdapter(final ExtendableButtonViewModelInterface viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View v) {
        v.setBackgroundResource(viewModel.getColor());

        TextView title = v.findViewById(R.id.button_title);
        title.setText(viewModel.getTitle());

        TextView badge = v.findViewById(R.id.badge);
        // The count is always written, but the badge shows only for counts above zero; INVISIBLE
        // keeps its space in the layout.
        badge.setText(String.valueOf(viewModel.getNewsCount()));
        if (viewModel.getNewsCount() > 0) {
            badge.setVisibility(View.VISIBLE);
        }else {
            badge.setVisibility(View.INVISIBLE);
        }

        ImageView imageButton = v.findViewById(R.id.plus_icon);

        ImageView icon = v.findViewById(R.id.icon);

        // Icon id 0 means no icon, and GONE removes the icon's space so the title can take it.
        if (viewModel.getIconId() != 0) {
            icon.setImageResource(viewModel.getIconId());
            icon.setVisibility(View.VISIBLE);
        }else {
            icon.setVisibility(View.GONE);
        }

        // Extended rows turn the plus icon by 45 degrees; collapsed rows reset it to 0, which
        // matters when a row view is decorated again.
        imageButton.setRotation(viewModel.isExtended() ? 45 : 0);
    }
}
