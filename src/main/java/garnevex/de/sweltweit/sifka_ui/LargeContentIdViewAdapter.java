/*
 * Sets the row's main content text from the model's getStringId value.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModelInterface;

public class LargeContentIdViewAdapter implements ViewAdapter {
    private final SimpleTextIdViewModelInterface item;

    public LargeContentIdViewAdapter(final SimpleTextIdViewModelInterface item) {
        this.item = item;
    }

    @Override
    public void decorateRow(final Context context, final View currentView) {
        final TextView contentText = currentView.findViewById(R.id.main_content);
        // Whatever type getStringId returns decides which setText overload runs, and so whether
        // the value is read as a resource id.
        contentText.setText(item.getStringId());
    }
}
