/*
 * Holds one primitive accepted flag fixed at construction; isEnabled always returns true, whatever
 * the flag.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class PrivacyAcception implements CellAction {
    public final boolean accepted;

    public PrivacyAcception(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
