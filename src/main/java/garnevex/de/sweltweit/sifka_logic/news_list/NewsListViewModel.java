/*
 * Shows the current news as a list. Each news item becomes a cell that wraps its item view model
 * in a list adapter and, when selected, opens the detail screen for that item's URL and id.
 */
package garnevex.de.sweltweit.sifka_logic.news_list;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.SimpleListViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewModel;
import garnevex.de.sweltweit.sifka_ui.NewsListItemAdapter;

public class NewsListViewModel extends SimpleListViewModel<News> {
    public NewsListViewModel() {
        super(R.string.current_issues, new int[]{R.layout.news_list_layout}, Analytics.NEWS_LIST);
    }

    @Override
    protected Cell transformRow(News row) {
        NewsListItemViewInterface viewModel = new NewsListItemViewModel(row);
        NewsListItemAdapter adapter = new NewsListItemAdapter(viewModel);

        // The cell uses the same layout that the constructor registers.
        return new Cell(R.layout.news_list_layout, adapter, Open.newsDetail(row.url, String.valueOf(row.id)));
    }
}
