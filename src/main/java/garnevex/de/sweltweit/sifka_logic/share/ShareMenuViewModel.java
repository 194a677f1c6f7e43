/*
 * Holds a fixed share URL for ShareMenuAdapter; null means nothing to share.
 */
package garnevex.de.sweltweit.sifka_logic.share;

public class ShareMenuViewModel implements ShareMenuViewModelInterface {

    private final String shareURL;

    public ShareMenuViewModel(String shareURL) {
        this.shareURL = shareURL;
    }

    @Override
    public String getShareURL() {
        return shareURL;
    }
}
