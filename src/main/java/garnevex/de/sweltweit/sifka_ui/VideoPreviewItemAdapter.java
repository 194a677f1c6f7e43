/*
 * Loads the image for a preview item: the model's text is parsed as a URI and handed to the client
 * singleton's image loader together with the row's image view.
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

public class VideoPreviewItemAdapter implements ViewAdapter {
    private final SimpleTextViewModelInterface item;

    public VideoPreviewItemAdapter(SimpleTextViewModelInterface item) {
        this.item = item;
    }

    public void decorateRow(Context context, View rowView) {
        ImageView imageView = rowView.findViewById(R.id.image);
        // Unlike VideoPreviewAdapter, nothing here catches a parse or load failure.
        Uri uri = Uri.parse(item.getText());

        MyClient.getInstance().loadImage(uri, imageView);
    }
}
