/*
 * Loads an image into the row from a URI, using the model's text as the address and MyClient to
 * load it.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class ImageItemAdapter implements ViewAdapter {
    private final SimpleTextViewModelInterface item;

    public ImageItemAdapter(SimpleTextViewModelInterface item) {
        this.item = item;
    }


    @Override
    public void decorateRow(Context context, View currentView) {
        ImageView imageView = currentView.findViewById(R.id.image);
        // Any exception from parsing the text or starting the load is caught and dropped, so
        // decorating the row never throws here.
        try {
        MyClient.getInstance().loadImage(Uri.parse(item.getText()), imageView);
        } catch (Exception e) {
        }


    }
}
