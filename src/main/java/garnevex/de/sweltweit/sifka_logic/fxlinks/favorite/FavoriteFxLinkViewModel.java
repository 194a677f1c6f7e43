/*
 * Keeps the favorite state of one FxLinksFavorite and turns it into the menu accessory that a
 * table cell shows. The favorites service reports changes through setFavorite, which may show a
 * toast; setFavorite and setFavoritable both rebuild the accessory and pass it to the accessory
 * listener. Both listeners are optional and null-checked, so changes made before they are
 * registered only update the stored fields.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks.favorite;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteFxLink;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.sifka_logic.favorites.FavoriteViewModel;
import garnevex.de.sweltweit.sifka_ui.menu.FavoriteMenuAdapter;

public class FavoriteFxLinkViewModel implements FavoritesService.FavoriteObserver {
    /**
     * Starts false, so an accessory built before the first setFavorite call shows the not-favorite
     * state.
     */
    private boolean isFavorite = false;
    private final FxLinksFavorite favorite;

    private TableViewModel.OnToastMessage onToastMessage;
    private TableViewModel.OnAccessoryActionChanged onAccessoryActionChanged;

    private boolean favoritable;

    private MenuContent accessoryAction;


    public FavoriteFxLinkViewModel(FxLinksFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // The toast text follows the new value: true gives the added message, false the removed
        // one.
        if(onToastMessage != null) {
            onToastMessage.showMessage(isFavorite ? R.string.added_to_favorites : R.string.removed_from_favorites);
        }
        // Rebuilding after each change keeps the menu's favorite indicator in step with
        // isFavorite.
        updateAccessoryAction();
    }

    private void updateAccessoryAction() {
        if(isFavoritable()) {
            // A new MenuContent is built on every call, carrying the current isFavorite and one
            // FavoriteFxLink action that wraps this favorite.
            setAccessoryAction(new MenuContent(
                    R.menu.favorite_menu,
                    new FavoriteMenuAdapter(new FavoriteViewModel(isFavorite, null)),
                    new CellAction[]{new FavoriteFxLink(favorite)}
            ));
        } else {
            // A null accessory still reaches the listener, so the view can remove the menu when
            // the item is no longer favoritable.
            setAccessoryAction(null);
        }
    }

    public void setOnToastMessage(TableViewModel.OnToastMessage onToastMessage) {
        this.onToastMessage = onToastMessage;
    }

    public void setOnAccessoryActionChanged(TableViewModel.OnAccessoryActionChanged onAccessoryActionChanged) {
        this.onAccessoryActionChanged = onAccessoryActionChanged;
    }

    public void setAccessoryAction(MenuContent accessoryAction) {
        this.accessoryAction = accessoryAction;
        // The listener fires on every call, even when the same value or null is set again.
        if(onAccessoryActionChanged != null) onAccessoryActionChanged.accessoryActionChanged();
    }

    public MenuContent getAccessoryAction() {
        return accessoryAction;
    }

    public boolean isFavoritable() {
        return favoritable;
    }

    public void setFavoritable(boolean favoritable) {
        this.favoritable = favoritable;
        // For example, setFavoritable(false) gives a null accessory even while isFavorite is true.
        updateAccessoryAction();
    }
}
