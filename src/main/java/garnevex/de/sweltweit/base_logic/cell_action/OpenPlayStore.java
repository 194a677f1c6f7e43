/*
 * Holds a store URL and a version string, both fixed at construction; isEnabled always returns
 * true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import java.net.URL;

public class OpenPlayStore implements CellAction {
    public final URL storeURL;
    public final String version;

    public OpenPlayStore(URL storeURL, String version) {
        this.storeURL = storeURL;
        this.version = version;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
