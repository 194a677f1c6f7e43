/*
 * Maps one news item onto the strings and the new flag that a news list row shows. The id is
 * converted to a string and the date is formatted as dd.MM.yyyy.
 */
package garnevex.de.sweltweit.sifka_logic.news_list.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.model.News;

public class NewsListItemViewModel implements NewsListItemViewInterface {
    // region Member Variables

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private News news;

    // endregion

    // region Initialization

    public NewsListItemViewModel(News news) {
        this.news = news;
    }

    // endregion

    // region NewsListItemViewInterface

    @Override
    public String getId() {
        return String.valueOf(news.id);
    }

    @Override
    public String getDate() {
        // Requires a date: format throws on null, unlike the inbox row, which returns null.
        return dateFormat.format(news.date);
    }

    @Override
    public String getCountry() {
        return news.country;
    }

    @Override
    public String getHeadline() {
        return news.title;
    }

    @Override
    public Boolean isNewNews() {
        // Only a value of exactly 1 marks the item as new; 0 or any other number means it is not
        // new.
        return news.newNews == 1;
    }

    @Override
    public String getAdditionalInformation() {
        // Always null, so news rows get no extra text.
        return null;
    }

    // endregion
}
