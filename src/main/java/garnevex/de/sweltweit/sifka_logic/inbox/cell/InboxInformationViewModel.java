/*
 * Supplies the left and right text for a cell showing an inbox message's date, formatted as
 * day.month.year with a "Datum: " prefix; the right side is always null.
 */
package garnevex.de.sweltweit.sifka_logic.inbox.cell;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.model.InboxMessageDetail;

public class InboxInformationViewModel implements LeftRightTextViewModelInterface {
    private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    private final InboxMessageDetail messageDetail;

    public InboxInformationViewModel(InboxMessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public String getLeftText() {
        // A missing date yields null rather than a label holding only the prefix.
        if(messageDetail.date != null) {
            return "Datum: " + dateFormat.format(messageDetail.date);
        } else {
            return null;
        }
    }

    @Override
    public String getRightText() {
        return null;
    }
}
