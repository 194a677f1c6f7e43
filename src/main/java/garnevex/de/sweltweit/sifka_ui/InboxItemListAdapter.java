/*
 * Fills an inbox row with date, title, subject and type. Unread items are drawn in the tint colour
 * and read ones in the primary text colour.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.inbox_list.list.InboxListItemViewModelInterface;

public class InboxItemListAdapter implements ViewAdapter {
    private static final String TAG = "InboxItemListAdapter";
    private final InboxListItemViewModelInterface viewModel;


    public InboxItemListAdapter(InboxListItemViewModelInterface inboxListItemViewModel) {
        this.viewModel = inboxListItemViewModel;

    }


    @Override
    public void decorateRow(Context context, View currentView) {
        // isNew picks the colour once, and that colour is applied to the date, the title and the
        // subject.
        int colorId = viewModel.isNew() ? R.color.primaryTintColor : R.color.primaryTextColor;
        int color = context.getResources().getColor(colorId);

        final TextView date = currentView.findViewById(R.id.date);
        date.setText(viewModel.getDate());
        date.setTextColor(color);

        final TextView title = currentView.findViewById(R.id.title);
        title.setText(viewModel.getTitle());
        title.setTextColor(color);

        final TextView subject = currentView.findViewById(R.id.subject);
        subject.setText(viewModel.getSubject());
        subject.setTextColor(color);

        // The teaser view shows the item's type and gets no colour change, so it keeps its layout
        // colour whether the item is new or not.
        final TextView teaser = currentView.findViewById(R.id.teaser);
        teaser.setText(viewModel.getType());


    }
}
