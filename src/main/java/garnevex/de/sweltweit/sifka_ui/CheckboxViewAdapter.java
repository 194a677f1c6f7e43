/*
 * Binds a checkbox row: the text, the checked state, and a help icon that passes the help text to
 * the view model's click listener. A user toggle updates the model first and then notifies its
 * listener.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleCheckBoxViewModelInterface;

public class CheckboxViewAdapter implements ViewAdapter {
    private final SimpleCheckBoxViewModelInterface viewModel;

    public CheckboxViewAdapter( SimpleCheckBoxViewModelInterface viewModel ) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow( Context context, final View view )
    {
        TextView textView = view.findViewById( R.id.item_title );
        CheckBox checkBox = view.findViewById( R.id.checkbox );

        ImageView helpView = view.findViewById(R.id.help);

        // Unlike the text and checkbox views, helpView is not null-checked, so the layout must
        // contain R.id.help.
        helpView.setOnClickListener((v) -> viewModel.getClickListener().onClick(viewModel.getHelpText()));

        if ( textView != null )
            textView.setText( viewModel.getText() );

        if ( checkBox != null ) {
            // The old listener is removed before setChecked, or restoring the stored state would
            // fire it and report a change the user never made.
            checkBox.setOnCheckedChangeListener( null );
            checkBox.setChecked( viewModel.getChecked() );
            checkBox.setOnCheckedChangeListener( (buttonView, checked) -> {
                // The model is updated before the listener runs, so the listener sees the new
                // value.
                viewModel.setChecked( checked );
                viewModel.getListener().checked( checked );
            });
        }
    }
}
