/*
 * Shows a country's news as a list, with the empty-state text no_country_news. Each News becomes a
 * country list layout cell with a news item adapter, and tapping it opens the news detail.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewModel;
import garnevex.de.sweltweit.sifka_ui.NewsListItemAdapter;

public class CountryNewsViewModel extends SimpleListViewModel<News> {

    public CountryNewsViewModel(String countryCode) {
        super(R.string.news, new int[]{R.layout.country_news_list_layout}, R.string.no_country_news,
                Analytics.countryJoin(Analytics.COUNTRY_NEWS, countryCode));
    }

    @Override
    protected Cell transformRow(News content) {
        NewsListItemAdapter contentAdapter = new NewsListItemAdapter(new NewsListItemViewModel(content));
        // The detail is opened with both the url and the id as text, so an id of 7 becomes "7".
        return new Cell(R.layout.country_news_list_layout, contentAdapter, Open.newsDetail(content.url, String.valueOf(content.id)));
    }
}
