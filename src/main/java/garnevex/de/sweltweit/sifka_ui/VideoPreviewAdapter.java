/*
 * Fills a video preview row, loading the left text as an image URI and showing the right text as
 * the title.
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
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;

public class VideoPreviewAdapter implements ViewAdapter {
    private final LeftRightTextViewModelInterface item;

    public VideoPreviewAdapter(LeftRightTextViewModelInterface item) {
        this.item = item;
    }

    public void decorateRow(Context context, View rowView) {
        ImageView imageView = rowView.findViewById(R.id.image);
        TextView textView = rowView.findViewById(R.id.title);
        // Any exception from parsing or loading is caught and dropped, leaving the image view as
        // it was.
        try {
            Uri uri = Uri.parse(item.getLeftText());
            MyClient.getInstance().loadImage(uri, imageView);
        } catch (Exception e) {
        }
        // The title is made visible only for non-empty text; an empty string leaves its visibility
        // as the layout or an earlier binding set it.
        if (!item.getRightText().isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getRightText());
        }
    }
}
