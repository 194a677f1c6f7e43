/*
 * Binds an EditTextViewModel to a labelled text field row. decorateRow applies label text, label
 * color, input type and the multiline flag, fills the field from the model's TextValue, then
 * attaches a watcher that writes each edit back into that TextValue. Data thus flows from model to
 * view once per decoration and from view to model on every change.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.form.form_values.TextValue;
import garnevex.de.sweltweit.sifka_logic.form.list.EditTextViewModel;

public class EditTextAdapter implements ViewAdapter {

    public final EditTextViewModel viewModel;
    private static final String TAG = "EditTextAdapter";
    private TextWatcher textWatcher;

    public EditTextAdapter(final EditTextViewModel viewModel) {
            this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View v) {
        TextView label = v.findViewById(R.id.label);
        label.setText(viewModel.labelId);
        // getTextColor returns a color resource id, resolved to an actual color through the
        // context's resources.
        label.setTextColor(context.getResources().getColor(viewModel.getTextColor()));


        EditText editText = v.findViewById(R.id.text_field);
        editText.setInputType(viewModel.inputType);

        // Only switches to multiline; a false flag leaves the field's existing line setting
        // untouched.
        if (viewModel.multiline) {
            editText.setSingleLine(false);
        }


        // With no TextValue, the field keeps whatever text it already shows.
        if (viewModel.text != null) {
            editText.setText(viewModel.text.getValue());
        }

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Writes the full text after every edit; if the model holds no TextValue, edits are
            // not stored.
            @Override
            public void afterTextChanged(Editable s) {
                TextValue text = viewModel.text;
                if (text != null) {
                    text.setValue(s.toString());
                }
            }
        };

        editText.addTextChangedListener(textWatcher);
    }
}
