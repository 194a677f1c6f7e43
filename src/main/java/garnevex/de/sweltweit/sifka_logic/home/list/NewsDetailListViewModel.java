/*
 * Shows a favorited NewsDetail as a row in the news list interface. The row has no new marker and
 * no extra information.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class NewsDetailListViewModel implements NewsListItemViewInterface {
    /**
     * Static, so every instance shares one formatter with the day, month and four-digit year
     * pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public final NewsDetail news;

    public NewsDetailListViewModel(NewsDetail news) {
        this.news = news;
    }

    @Override
    public String getId() {
        // The numeric id becomes a string because the row interface expects a string.
        return String.valueOf(news.id);
    }

    @Override
    public String getHeadline() {
        return news.title;
    }

    @Override
    public Boolean isNewNews() {
        // Always false, so a favorite news item is never marked as new.
        return false;
    }

    @Override
    public String getAdditionalInformation() {
        return null;
    }

    @Override
    public String getCountry() {
        return news.country;
    }

    @Override
    public String getDate() {
        // The date uses the same dotted pattern as the other home list rows.
        return dateFormat.format(news.date);
    }
}
