/*
 * Provides the text for a news item's source line: the left side reads "Quelle: " followed by the
 * source, and the right side is always null.
 */
package garnevex.de.sweltweit.sifka_logic.news.content_view_model;

import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.model.NewsDetail;

public class NewsSourceViewModel implements LeftRightTextViewModelInterface {
    private final NewsDetail news;

    public NewsSourceViewModel(NewsDetail news) {
        this.news = news;
    }

    @Override
    public String getLeftText() {
        return "Quelle: " + news.source;
    }

    @Override
    public String getRightText() {
        return null;
    }
}
