/*
 * Holds the Consultant the action refers to in a final field set once by the constructor;
 * isEnabled always returns true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.Consultant;

public class FavoriteConsultant implements CellAction {
    public final Consultant consultant;

    public FavoriteConsultant(Consultant consultant) {
        this.consultant = consultant;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
