package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.GarnevexShort;

/**
 * Carries the GarnevexShort the action applies to; always reports itself enabled.
 */
public class ChangeGarnevex implements CellAction {
    public final GarnevexShort garnevex;

    public ChangeGarnevex(GarnevexShort garnevex) {
        this.garnevex = garnevex;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
