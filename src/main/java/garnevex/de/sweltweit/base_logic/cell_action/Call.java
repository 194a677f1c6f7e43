/*
 * Holds one string, phonenumber, fixed at construction; isEnabled always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

public class Call implements CellAction {
    public final String phonenumber;

    public Call(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
