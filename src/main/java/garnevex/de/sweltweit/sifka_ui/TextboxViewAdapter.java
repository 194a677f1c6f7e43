/*
 * Binds an editable text row to its view model: the field shows the model's text, and edits flow
 * back only when the field loses focus.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextBoxViewModelInterface;

public class TextboxViewAdapter implements ViewAdapter {
    private final SimpleTextBoxViewModelInterface viewModel;

    public TextboxViewAdapter(SimpleTextBoxViewModelInterface viewModel) {
        this.viewModel = viewModel;
    }

    public void decorateRow(Context context, View rowView) {
        final EditText textView = rowView.findViewById(R.id.main_content);
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus loss reports the text, so typing without leaving the field sends
                // nothing to onChanged; the whole current string is passed.
                if (!hasFocus) {
                    viewModel.getClickListener().onChanged(textView.getText().toString());
                }
            }
        });
        if(textView != null) {
            textView.setText(viewModel.getText());
        }
    }
}
