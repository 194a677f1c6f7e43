/*
 * Formats an event's start and optional end for the left text, choosing a time span, a date span
 * or a single date; the right text is always null.
 */
package garnevex.de.sweltweit.sifka_logic.event.content_view_model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.model.EventDetail;

public class EventStartEndDateViewModel implements LeftRightTextViewModelInterface {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private final EventDetail event;
    public EventStartEndDateViewModel(EventDetail event){
        this.event = event;
    }
    @Override
    public String getLeftText(){
        String startDate = dateFormat.format(this.event.date);
        String startTime = timeFormat.format(this.event.date);

        String endDate = null;
        String endTime = null;

        if(this.event.endDate != null) {
            endDate = dateFormat.format(this.event.endDate);
            endTime = timeFormat.format(this.event.endDate);
        }

        String leftText;
        // Both end strings are set together, so this branch runs exactly when the event has an end
        // date.
        if(!(endDate == null && endTime == null)) {
            // Same day with different times gives the date once, for example "<date> 10:00 -
            // 12:00".
            if (startDate.equals(endDate) && !startTime.equals(endTime)) {
                leftText = startDate +" "+ startTime + " - " + endTime;
            } else if (startTime.equals(endTime) && !endDate.equals(startDate)) {
                leftText = startDate + " - " + endDate;
            } else if (!startTime.equals(endTime) && !endDate.equals(startDate)) {
                leftText = startDate + " " +startTime + " - " + endDate +" " + endTime;
            }else{
                // Reached only when the end equals the start to the minute; like an event without
                // an end, it shows the date plus the start time, or the date alone at 00:00.
                leftText = startTime.equals("00:00") ? startDate : startDate +" "+ startTime;
            }
        }else{
            leftText = startTime.equals("00:00") ? startDate : startDate +" "+ startTime;
        }
        return leftText;
    }
    @Override
    public String getRightText(){
        return null;
    }
}
