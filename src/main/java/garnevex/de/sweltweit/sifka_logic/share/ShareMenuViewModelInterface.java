/*
 * Gives the URL to share, or null to hide sharing.
 */
package garnevex.de.sweltweit.sifka_logic.share;

public interface ShareMenuViewModelInterface {
    String getShareURL();
}
