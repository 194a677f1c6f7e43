/*
 * Holds one version string fixed at construction; isEnabled always returns true regardless of its
 * value.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class MarkRemiderVersion implements CellAction {
    public final String version;

    public MarkRemiderVersion (String version) {
        this.version = version;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
