/*
 * Builds the left text from the organizer and source, each on its own labeled line and skipped
 * when null; the right text is always null.
 */
package garnevex.de.sweltweit.sifka_logic.event.content_view_model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.model.EventDetail;

public class EventOrganizerSourceViewModel implements LeftRightTextViewModelInterface {

    private final EventDetail event;
    public EventOrganizerSourceViewModel(EventDetail event){
        this.event = event;
    }
    @Override
    public String getLeftText(){
        List<String> lines = new ArrayList<>();
        if(this.event.organizer != null)
        {
            lines.add("Veranstalter: "+ this.event.organizer);
        }
        if(this.event.source != null)
        {
            lines.add("Quelle: "+ this.event.source);
        }

        // With only an organizer the result is "Veranstalter: " plus its name; with neither field
        // set, joining the empty list gives an empty string, not null.
        return TextUtils.join("\n",lines);
    }
    @Override
    public String getRightText(){
        return null;
    }
}
