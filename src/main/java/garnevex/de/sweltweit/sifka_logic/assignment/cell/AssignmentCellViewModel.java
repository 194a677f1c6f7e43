/*
 * Adapts one GarnevexShort for an assignment cell. The row object is held for the cell's lifetime
 * and read on every getter call, and the numeric blz is the one value that gets converted.
 */
package garnevex.de.sweltweit.sifka_logic.assignment.cell;

import garnevex.de.sweltweit.model.GarnevexShort;

/**
 * Wraps one GarnevexShort and hands its name and location through unchanged.
 */
public class AssignmentCellViewModel implements AssignmentCellViewModelInterface {

    private final GarnevexShort garnevexShort;

    public AssignmentCellViewModel(GarnevexShort garnevexShort) {
        this.garnevexShort = garnevexShort;
    }

    public String getName() {
        return garnevexShort.name;
    }

    public String getLocation() {
        return garnevexShort.location;
    }

    /**
     * blz is an int, so this yields its plain decimal form: 1234 gives "1234", and a negative
     * value keeps its minus sign.
     */
    public String getBlz() {
        return Integer.toString(garnevexShort.blz);
    }

}
