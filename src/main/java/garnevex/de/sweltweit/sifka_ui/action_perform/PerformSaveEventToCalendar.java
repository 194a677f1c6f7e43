/*
 * Opens the device calendar's insert screen, prefilled from an event. It passes the start time,
 * the title, an HTML-stripped description with a disclaimer appended and the all-day flag, plus
 * location and end time when present. The user confirms the entry in the calendar app; this code
 * writes nothing to the calendar itself.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SaveEventToCalendar;

public class PerformSaveEventToCalendar implements PerformInterface
{
    private static final String TAG = "PerformSaveEventToCalendar";

    private final Context context;

    public PerformSaveEventToCalendar(Context context) {
        this.context = context;
    }

    @Override
    public void run(CellAction action) {
        SaveEventToCalendar saveEventToCalendar = (SaveEventToCalendar)action;

        boolean allDay = saveEventToCalendar.event.isAllDay();
        String description = stripHtml(
            saveEventToCalendar.event.content)
            + "\n\n"
            + SifkaResources.getStringById(R.string.save_event_disclaimer);

        Intent intent = new Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, saveEventToCalendar.event.date.getTime())
            .putExtra(CalendarContract.Events.TITLE, saveEventToCalendar.event.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.ALL_DAY, allDay);

        if (saveEventToCalendar.event.address != null && saveEventToCalendar.event.address.length > 0) {
            // Address parts are joined with single spaces, e.g. {"Hauptstr. 1", "Berlin"} becomes
            // "Hauptstr. 1 Berlin"; a null or empty array leaves the location unset.
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, TextUtils.join(
                " ",
                saveEventToCalendar.event.address));
        }
        if (saveEventToCalendar.event.endDate != null) {
            long endTime = saveEventToCalendar.event.endDate.getTime();

            if (allDay) {
                // all-day events end one minute later
                endTime = 60000L + saveEventToCalendar.event.endDate.getTime();
            }

            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        }

        context.startActivity(intent);
    }

    private String stripHtml(String html) {
        // Each tag becomes a space, so "<p>Hi</p>" yields " Hi ". Since '.' does not cross line
        // breaks, a tag broken over lines is left to the second pattern, which also consumes the
        // line break.
        return html.replaceAll("<(.*?)\\>", " ") //Removes all items in brackets
            .replaceAll("<(.*?)\\\n", " ")//Removes unclosed tags up to a line break
            .replaceFirst("(.*?)\\>", " ");//Removes text up to the first remaining closing bracket
    }
}
