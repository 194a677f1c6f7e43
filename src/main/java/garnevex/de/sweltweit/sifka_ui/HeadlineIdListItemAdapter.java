/*
 * Sets the row's headline text from the model's getStringId value.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModelInterface;

public class HeadlineIdListItemAdapter implements ViewAdapter {
    private final SimpleTextIdViewModelInterface item;

    public HeadlineIdListItemAdapter(SimpleTextIdViewModelInterface item) {
        this.item = item;
    }


    @Override
    public void decorateRow(Context context, View currentView) {
        final TextView textView = currentView.findViewById(R.id.headline_text);
        // The value is passed straight to setText, so its type decides whether setText treats it
        // as a resource id or as text.
        textView.setText(item.getStringId());
    }
}
