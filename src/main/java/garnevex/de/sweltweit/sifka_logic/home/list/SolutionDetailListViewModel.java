/*
 * Shows a saved checklist as a row in the news list interface, using its name as the headline.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class SolutionDetailListViewModel implements NewsListItemViewInterface {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public final PrefsChecklist solution;

    public SolutionDetailListViewModel(PrefsChecklist solution) {
        this.solution = solution;
    }

    @Override
    public String getId() {
        // The numeric id becomes a string because the row interface expects a string.
        return String.valueOf(solution.id);
    }

    @Override
    public String getHeadline() {
        // The checklist's name fills the headline slot.
        return solution.name;
    }

    @Override
    public Boolean isNewNews() {
        // Always false, so a checklist row never shows the new marker.
        return false;
    }

    @Override
    public String getAdditionalInformation() {
        return null;
    }

    @Override
    public String getCountry() {
        // Returns an empty string instead of null, so the country slot is blank.
        return "";
    }

    @Override
    public String getDate() {
        // The date slot is also an empty string; the static formatter above is not called in this
        // class.
        return "";
    }
}
