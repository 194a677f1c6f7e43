/*
 * Fills an accordion row: the image is loaded from the URL held in the item's left text, and the
 * title shows the right text when it is not empty.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.AccordeonViewModelInterface;

public class AccordeonAdapter implements ViewAdapter {
    private final AccordeonViewModelInterface item;

    public AccordeonAdapter(AccordeonViewModelInterface item) {
        this.item = item;
    }

    @Override
    public void decorateRow(Context context, View view) {
        ImageView imageView = view.findViewById( R.id.image );
        TextView textView = view.findViewById(R.id.title);

        // Any failure while parsing or loading the image is caught here, so the title is still
        // set.
        try {
            MyClient.getInstance().loadImage( Uri.parse( item.getLeftText() ), imageView );
        } catch ( Exception e ) {
        }

        // With an empty right text, the visibility is not touched, so the view keeps whatever the
        // layout gave it.
        if (!item.getRightText().isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getRightText());
        }

    }

}
