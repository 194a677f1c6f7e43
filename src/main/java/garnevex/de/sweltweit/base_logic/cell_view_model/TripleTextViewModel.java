/*
 * Immutable holder for three texts, each returned unchanged by its getter.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

public class TripleTextViewModel implements TripleTextViewModelInterface {

    private final String firstText;
    private final String secondText;
    private final String thirdText;

    public TripleTextViewModel(String firstText, String secondText, String thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;

    }

    @Override
    public String getFirstText() {
        return this.firstText;
    }

    /**
     * Keeps the interface's spelling getSecontText, so a rename must change both files.
     */
    @Override
    public String getSecontText() {
        return secondText;
    }

    @Override
    public String getThirdText() {
        return thirdText;
    }
}
