/*
 * Fills a list row with a title from the left text and a badge from the right text.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;

public class BadgedListViewAdapter implements ViewAdapter {
    private final LeftRightTextViewModelInterface viewModel;
    public BadgedListViewAdapter( LeftRightTextViewModelInterface vm ) {
        viewModel = vm;
    }

    @Override
    public void decorateRow( Context context, View view ) {
        TextView mainTitle = view.findViewById( R.id.item_title );
        mainTitle.setText( viewModel.getLeftText() );

        TextView badge = view.findViewById(R.id.badge_count);

        String rightText = viewModel.getRightText();
        // A null right text hides the badge with INVISIBLE, which keeps its layout space. An empty
        // string still shows a visible, empty badge. Both branches set visibility, so the result
        // never depends on an earlier state of the view.
        if ( rightText != null ) {
            badge.setText(rightText);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }
}
