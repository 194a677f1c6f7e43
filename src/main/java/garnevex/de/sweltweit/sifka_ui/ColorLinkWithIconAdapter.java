/*
 * Fills one list row from a ColorTextWithIconViewModel. When decorateRow is called, the view model
 * supplies the row background, the icon image and the title text.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.ColorTextWithIconViewModel;

public class ColorLinkWithIconAdapter implements ViewAdapter {

    private final ColorTextWithIconViewModel viewModel;

    public ColorLinkWithIconAdapter(ColorTextWithIconViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View row) {
        // getColor is passed as a resource id, not as a packed color value, because
        // setBackgroundResource expects a drawable or color resource.
        row.setBackgroundResource(viewModel.getColor());

        ImageView imageView = row.findViewById(R.id.icon);
        imageView.setImageResource(viewModel.getIconId());

        TextView textView = row.findViewById(R.id.button_title);
        textView.setText(viewModel.getTitle());
    }
}
