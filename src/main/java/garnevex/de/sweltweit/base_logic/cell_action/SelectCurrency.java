/*
 * Holds the Country the action refers to in a final field set by the constructor; isEnabled always
 * true.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import garnevex.de.sweltweit.model.Country;

public class SelectCurrency implements CellAction {
    public final Country country;

    public SelectCurrency(Country country) {
        this.country = country;
    }

    @Override
    public Boolean isEnabled() { return true; }
}
