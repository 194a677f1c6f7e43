/*
 * Writes the model's text into the row's headline text view, with no other formatting or
 * visibility changes.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class HeadlineListItemAdapter implements ViewAdapter {
    private final SimpleTextViewModelInterface item;

    public HeadlineListItemAdapter(SimpleTextViewModelInterface item) {
        this.item = item;
    }


    @Override
    public void decorateRow(Context context, View currentView) {
        final TextView headlineTextView = currentView.findViewById(R.id.headline_text);
        // The text is set on every decorate call, so a reused row never keeps an earlier item's
        // headline.
        headlineTextView.setText(item.getText());
    }
}
