package garnevex.de.sweltweit.base_logic.cell_action;

/**
 * Carries id, title and filename of the solution the favourite action refers to; always reports
 * itself enabled.
 */
public class FavoriteSolution implements CellAction {
    public final String id;
    public final String title;
    public final String filename;

    public FavoriteSolution(String id, String title, String filename) {
        this.id = id;
        this.title = title;
        this.filename = filename;
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
