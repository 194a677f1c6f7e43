/*
 * Gives the country as the left text and, only when the location is non-null and non-empty,
 * "Veranstaltung in" plus the location as the right text, otherwise null.
 */
package garnevex.de.sweltweit.sifka_logic.event.content_view_model;

import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.model.EventDetail;

public class EventLocationViewModel implements LeftRightTextViewModelInterface {

    private final EventDetail event;
    public EventLocationViewModel(EventDetail event){
        this.event = event;
    }
    @Override
    public String getLeftText(){
        return "Land: " + this.event.country;
    }
    @Override
    public String getRightText(){
        boolean hasLocation = this.event.location !=null && this.event.location.length()>0;
        return hasLocation ? "Veranstaltung in " + this.event.location : null;
    }
}
