/*
 * Decorates a contact row as ContactCellAdapter does, then enables the more button only for
 * favoritable contacts. Android skips the OnTouchListener of a disabled view, so the inherited tap
 * callback never fires otherwise.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.home.list.ContactPersonItemViewModelInterface;

public class ContactOverviewCellAdapter extends ContactCellAdapter {

    public ContactOverviewCellAdapter(ContactPersonItemViewModelInterface contactPersonItem) {
        super(contactPersonItem);
    }

    @Override
    public void decorateRow(Context context, View row) {
        super.decorateRow(context, row);
        Button button = row.findViewById(R.id.action_button);
        button.setEnabled(contact.isFavoritable());
    }
}
