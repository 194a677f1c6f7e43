/*
 * Shows a view model's text in the row's title view, if the row layout has one.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class SimpleListViewAdapter implements ViewAdapter
{
    private final SimpleTextViewModelInterface viewModel;

    public SimpleListViewAdapter(SimpleTextViewModelInterface viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View view)
    {
        TextView textView = view.findViewById(R.id.item_title);

        // Layouts without item_title are left unchanged instead of failing.
        if (textView != null)
        {
            textView.setText(viewModel.getText());
        }
    }
}
