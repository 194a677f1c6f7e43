/*
 * Supplies the labels at the top of a news detail: the country on the left and the date, formatted
 * as dd.MM.yyyy, on the right.
 */
package garnevex.de.sweltweit.sifka_logic.news.content_view_model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.model.NewsDetail;

public class TopInformationViewModel implements LeftRightTextViewModelInterface {
    // region Member Variables

    private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    private final NewsDetail news;

    // endregion

    // region Constructor

    public TopInformationViewModel(NewsDetail news) {
        this.news = news;
    }

    // endregion

    // region LeftRightTextViewModelInterface

    @Override
    public String getLeftText() {
        return "Land: " + news.country;
    }

    @Override
    public String getRightText() {
        // Requires a date: DateFormat.format throws on null, whereas the inbox date label returns
        // null instead.
        return "Datum: " + dateFormat.format(news.date);
    }

    // endregion
}
