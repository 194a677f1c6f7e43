/*
 * Holds one email string fixed at construction; isEnabled always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class SendEmail implements CellAction {
    public final String email;

    public SendEmail(String email) {
        this.email = email;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
