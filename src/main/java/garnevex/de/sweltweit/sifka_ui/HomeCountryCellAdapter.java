/*
 * Fills a home-screen country cell with a title and a badge from the model's first and second
 * texts, and hides the badge when its text is empty.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.TripleTextViewModelInterface;

public class HomeCountryCellAdapter implements ViewAdapter {

    public final TripleTextViewModelInterface viewModel;


    public HomeCountryCellAdapter(TripleTextViewModelInterface countryCellViewModel) {
        this.viewModel = countryCellViewModel;

    }

    @Override
    public void decorateRow(Context context, View currentView) {

        final TextView titleView = currentView.findViewById(R.id.item_title);
        final TextView badgeView = currentView.findViewById(R.id.badge);


        // Each view is checked for null, so layouts that lack a title or a badge view can still
        // use this adapter.
        if (titleView != null) {
            titleView.setText(viewModel.getFirstText());
        }
        if (badgeView != null) {
            badgeView.setText(viewModel.getSecontText());
            // INVISIBLE keeps the badge's space in the layout. The explicit VISIBLE branch is
            // needed because a reused view may have been hidden for an earlier item.
            if(viewModel.getSecontText().equals("")){
                badgeView.setVisibility(View.INVISIBLE);
            }
            else {
                badgeView.setVisibility(View.VISIBLE);

            }


        }
    }
}
