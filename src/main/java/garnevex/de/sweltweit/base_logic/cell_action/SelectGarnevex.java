package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.GarnevexShort;

/**
 * Carries the chosen GarnevexShort plus a forceSelected flag, both fixed at construction; always
 * enabled.
 */
public class SelectGarnevex implements CellAction {
    public final GarnevexShort garnevex;
    public final boolean forceSelected;

    public SelectGarnevex(GarnevexShort garnevex, boolean forceSelected) {
        this.garnevex = garnevex;
        this.forceSelected = forceSelected;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
