/*
 * A cell action that carries a Consultant in a public final field and always reports itself as
 * enabled.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.Consultant;

public class ShowContactSheet implements CellAction {

    public final Consultant consultant;

    public ShowContactSheet(Consultant consultant) {
        this.consultant = consultant;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
