/*
 * Read-only view of whether an item is a favorite and its share URL.
 */
package garnevex.de.sweltweit.sifka_logic.favorites;

public interface FavoriteViewModelInterface {
    boolean isFavorite();
    String getShareURL();
}
