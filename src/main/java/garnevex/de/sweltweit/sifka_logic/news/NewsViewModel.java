/*
 * Builds the detail screen for one news item and keeps a favorite toggle in its accessory menu.
 * setContent stores the item, marks it read through the app singleton, assembles the date, title,
 * country, body, source and optional extra links into cells, and then rebuilds the menu. As a
 * favorites observer, setFavorite records the new state, shows a toast when a listener is set, and
 * rebuilds the menu to match.
 */
package garnevex.de.sweltweit.sifka_logic.news;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteNews;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.NewsCellBuilder;
import garnevex.de.sweltweit.sifka_logic.favorites.FavoriteViewModel;
import garnevex.de.sweltweit.sifka_ui.menu.FavoriteMenuAdapter;

public class NewsViewModel extends TableViewModel<NewsDetail> implements FavoritesService.FavoriteObserver {
    // region Member Variables
    private NewsDetail content;
    /**
     * Stays false until the favorites service reports otherwise; it is passed into each rebuilt
     * menu.
     */
    private boolean isFavorite = false;

    // endregion

    // region Constructor

    public NewsViewModel() {
        super(R.string.news, new int[]{R.layout.top_information_layout, R.layout.large_content, R.layout.headline}, Analytics.NEWS);
        this.setContentViewModel(true);
        // Content is still null at this point, so this call returns without effect; the menu first
        // appears after setContent.
        this.updateAccessoryAction();
    }

    @Override
    public void setContent(NewsDetail content) {
        if (content == null) {
            return;
        }

        this.content = content;

        // Mark as read
        App.getInstance().markNewsRead(String.valueOf(content.id), content.country);

        // Build the cells
        NewsCellBuilder builder = new NewsCellBuilder()
                .dateSubheader(content.date)
                .middleHeadline(content.title)
                .subheader("Land: " + content.country)
                .seperator()
                .content(content.content, new OpenLinkAction(this), renderAction)
                .seperator()
                .newsSource(content);

        // Links and files share one heading here and are passed straight to the builder, whatever
        // they hold.
        if (content.hasAdditionalInformation()) {
            builder.sectionHeader("Weitere Informationen")
                    .links(content.links)
                    .links(content.files);
        }

        setCells(builder.build());
        updateAccessoryAction();
    }
    // endregion

    // region FavoritesService.FavoriteObserver

    @Override
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;

        if (onToastMessage != null) {
            int stringId = isFavorite ? R.string.added_to_favorites : R.string.removed_from_favorites;
            onToastMessage.showMessage(stringId);
        }

        updateAccessoryAction();
    }

    /**
     * Replaces the whole accessory menu with one built from the current favorite flag and share
     * URL.
     */
    private void updateAccessoryAction() {
        if (content == null) {
            return;
        }

        MenuContent accessoryAction = new MenuContent(R.menu.favorite_menu,
                new FavoriteMenuAdapter(new FavoriteViewModel(isFavorite, content.shareURL)),
                new CellAction[]{new FavoriteNews(this.content)});

        setAccessoryAction(accessoryAction);
    }

    // endregion
}
