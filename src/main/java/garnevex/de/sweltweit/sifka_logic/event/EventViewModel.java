/*
 * Shows the details of one event. setContent turns the EventDetail into cells through
 * NewsCellBuilder and then rebuilds the menu. setFavorite, called through the FavoritesService
 * observer, records the favorite state, shows a toast when a listener is set and also rebuilds the
 * menu. The menu carries favorite and save-to-calendar actions, and its adapter gets the favorite
 * flag and share URL. The constructor's call to updateAccessoryAction returns early because there
 * is no content yet, so the menu first appears after setContent.
 */
package garnevex.de.sweltweit.sifka_logic.event;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteEvent;
import garnevex.de.sweltweit.base_logic.cell_action.SaveEventToCalendar;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.NewsCellBuilder;
import garnevex.de.sweltweit.sifka_logic.favorites.FavoriteViewModel;
import garnevex.de.sweltweit.sifka_ui.menu.SaveAndFavoriteMenuAdapter;

public class EventViewModel extends TableViewModel<EventDetail> implements FavoritesService.FavoriteObserver {

    private EventDetail content;
    private boolean isFavorite = false;
    @Override
    public void setContent(EventDetail content) {
        // Null input is ignored, so the previous cells and menu stay as they were.
        if (content == null)
            return;

        this.content = content;
        // The order of the builder calls is the top-to-bottom order of the resulting cells.
        NewsCellBuilder builder = new NewsCellBuilder()
                .eventStartEndDate(content)
                .sEventHeadline(content.title, content.isSEvent)
                .eventCountryLocation(content)
                .seperator()
                .content(content.content, new OpenLinkAction(this), this.renderAction)
        ;
        // The address block, with its leading separator, is added only when the address array has
        // at least one entry.
        if (content.address != null && content.address.length > 0)
            builder.seperator().address(content);

        builder.seperator()
                .eventOrganizerSource(content);

        // Links come before files under the one "Weitere Informationen" header.
        if (content.hasAdditionalInformation()) {
            builder.sectionHeader("Weitere Informationen")
                    .links(content.links)
                    .links(content.files);
        }

        this.setCells(builder.build());
        // The menu is rebuilt so that its favorite and calendar actions refer to the newly set
        // event.
        updateAccessoryAction();
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
        if (this.onToastMessage != null) {
            // A toast is shown for both adding and removing, chosen by the new flag.
            int message = favorite ? R.string.added_to_favorites : R.string.removed_from_favorites;
            this.onToastMessage.showMessage(message);
        }
        updateAccessoryAction();
    }


    private void updateAccessoryAction() {
        // Without an event there is nothing to favorite, share or save, so no menu is set.
        if (this.content == null)
            return;

        FavoriteViewModel favoriteViewModel = new FavoriteViewModel(this.isFavorite, content.shareURL);
        SaveAndFavoriteMenuAdapter adapter = new SaveAndFavoriteMenuAdapter(favoriteViewModel);
        this.setAccessoryAction(new MenuContent(
                R.menu.save_favorite_menu,
                adapter,
                new CellAction[]{
                        new FavoriteEvent(this.content),
                        new SaveEventToCalendar(this.content)
                })
        );
    }

    public EventViewModel() {
        super(R.string.events, new int[]{R.layout.top_information_layout, R.layout.large_content, R.layout.headline},
                Analytics.EVENT);
        this.setContentViewModel(true);
        this.updateAccessoryAction();
    }
}
