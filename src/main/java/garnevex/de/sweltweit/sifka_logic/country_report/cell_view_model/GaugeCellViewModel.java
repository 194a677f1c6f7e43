/*
 * Immutable holder for one int position, set once in the constructor and read through its getter.
 */
package garnevex.de.sweltweit.sifka_logic.country_report.cell_view_model;

public class GaugeCellViewModel {
    private final int position;

    public GaugeCellViewModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
