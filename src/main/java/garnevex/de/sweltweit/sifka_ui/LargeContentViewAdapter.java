/*
 * Writes the model's text into the row's main content text view, with no link handling or
 * formatting.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class LargeContentViewAdapter implements ViewAdapter {
    private final SimpleTextViewModelInterface item;

    public LargeContentViewAdapter(final SimpleTextViewModelInterface item) {
        this.item = item;
    }

    @Override
    public void decorateRow(final Context context, final View currentView) {
        final TextView contentText = currentView.findViewById(R.id.main_content);
        // Unlike HTMLContentViewAdapter, no movement method or spans are set, so the text is shown
        // as given.
        contentText.setText(item.getText());
    }
}
