/*
 * Binds a button cell: the button shows the view model's title, and every press is forwarded to
 * onButtonPressed.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;

public class ButtonCellAdapter implements ViewAdapter {
    private final ButtonCellViewModel viewModel;

    /**
     * The view model must not be null; its title is read each time the row is decorated.
     */
    public ButtonCellAdapter(@NonNull ButtonCellViewModel viewModel )
    {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow( Context context, View view ) {
        Button submitButton = view.findViewById( R.id.button );
        submitButton.setText( viewModel.title );
        // setOnClickListener replaces any earlier listener, so the button only calls the view
        // model it was last bound to.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v){
                viewModel.onButtonPressed();
            }
        });
    }
}
