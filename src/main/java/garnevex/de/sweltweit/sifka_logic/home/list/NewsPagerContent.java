/*
 * Supplies one news item's date, country, title and tap action to a page of the home pager.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.News;

public class NewsPagerContent implements HomePagerContentInterface {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final News news;

    public NewsPagerContent(News news) {
        this.news = news;
    }

    @Override
    public String getDate() {
        // Unlike the event page, only one date is shown and there is no range.
        return dateFormat.format(news.date);
    }

    @Override
    public String getCountry() {
        return news.country;
    }

    @Override
    public String getTitle() {
        return news.title;
    }

    @Override
    public CellAction getAction() {
        // A tap opens the news detail and passes both the url and the id, the id turned into a
        // string.
        return Open.newsDetail(news.url, String.valueOf(news.id));
    }
}
