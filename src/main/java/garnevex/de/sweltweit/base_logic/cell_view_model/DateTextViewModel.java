/*
 * Presents a Date as the left text of a left/right cell, formatted on each call, with no right
 * text.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTextViewModel implements LeftRightTextViewModelInterface {

    /**
     * Two-digit day and month and four-digit year, separated by dots; shared by every instance.
     */
    private final static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final Date date;

    public DateTextViewModel(Date date) {
        this.date = date;
    }

    @Override
    public String getLeftText() {
        return dateFormat.format(date);
    }

    /**
     * Always null, so callers must cope with a missing right text.
     */
    @Override
    public String getRightText() {
        return null;
    }
}
