/*
 * Shows a news or event item's date and headline. The date view is removed from the layout when
 * the date is empty.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class HomeNewsEventFavoriteAdapter implements ViewAdapter {

    private final NewsListItemViewInterface viewModel;

    public HomeNewsEventFavoriteAdapter(final NewsListItemViewInterface viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(final Context context, final View currentView) {
        final TextView dateView = currentView.findViewById(R.id.item_date);
        dateView.setText(viewModel.getDate());
        // GONE instead of INVISIBLE, so an empty date takes no space. The VISIBLE branch restores
        // it on reused rows.
        dateView.setVisibility(viewModel.getDate().isEmpty() ? View.GONE : View.VISIBLE);
        final TextView headlineView = currentView.findViewById(R.id.item_title);
        headlineView.setText(viewModel.getHeadline());
    }
}
