/*
 * Copies the three texts of a view model into the top, middle and bottom text views of a row, in
 * that order, with no null or visibility handling.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.TripleTextViewModelInterface;

public class BusinessPartnerFieldAdapter implements ViewAdapter {
    public final TripleTextViewModelInterface viewModel;
    public BusinessPartnerFieldAdapter( TripleTextViewModelInterface viewModel ) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow( Context context, View view ) {
        TextView leftView = view.findViewById( R.id.top_text );
        leftView.setText( viewModel.getFirstText() );

        // Despite its name, rightView is the middle view and receives the second text.
        TextView rightView = view.findViewById( R.id.middle_text );
        rightView.setText( viewModel.getSecontText() );

        TextView thirdView = view.findViewById( R.id.bottom_text );
        thirdView.setText( viewModel.getThirdText() );
    }
}
