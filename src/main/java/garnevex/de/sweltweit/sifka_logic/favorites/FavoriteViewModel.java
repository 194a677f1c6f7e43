/*
 * Immutable holder for a favorite flag and a share URL, both fixed at construction and returned
 * unchanged through the favorite interface.
 */
package garnevex.de.sweltweit.sifka_logic.favorites;

public class FavoriteViewModel implements FavoriteViewModelInterface {

    private final boolean isFavorite;
    private final String shareURL;

    public FavoriteViewModel(boolean isFavorite, String shareURL) {
        this.isFavorite = isFavorite;
        this.shareURL = shareURL;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public String getShareURL() {
        return shareURL;
    }
}
