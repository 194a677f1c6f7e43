/*
 * Wraps one CountryGermanCenter and hands it back unchanged from getGermanCenter; it implements no
 * view model interface.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.model.CountryGermanCenter;

public class CountryGermanCenterItemViewModel {
    private final CountryGermanCenter center;

    public CountryGermanCenterItemViewModel(CountryGermanCenter center) {
        this.center = center;
    }

    public CountryGermanCenter getGermanCenter() {
        return center;
    }
}
