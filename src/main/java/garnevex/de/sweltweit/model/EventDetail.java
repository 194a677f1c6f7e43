/*
 * Holds one event's full details as Gson decodes them. Identity for storage, equals and hashCode
 * is the url that getId returns. hasAdditionalInformation tells whether links or files exist,
 * isAllDay infers an all-day event from midnight times, and SortByDate orders events by start
 * date.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import garnevex.de.sweltweit.storage.Identifiable;

public class EventDetail implements Identifiable {
    public int id;
    public String country;
    public String title;
    public String location;
    public String[] address;
    public Date date;
    public String url;

    @SerializedName("enddate")
    public Date endDate;

    public String content;


    public ContentLink[] files;
    public String[] links;

    @SerializedName("share_url")
    public String shareURL;

    public String organizer;
    public String source;

    @SerializedName("s-event")
    public Boolean isSEvent;

    public Coordinate coordinates;

    @Override
    public String getId() {
        return url;
    }

    /**
     * True when links or files has at least one element; a null array and an empty array both
     * count as absent.
     */
    public boolean hasAdditionalInformation() {
        boolean linesAvailable = false;
        boolean filesAvailable = false;

        // check available additional links
        if (links != null && links.length > 0) {
            linesAvailable = true;
        }

        // check available files
        if (files != null && files.length > 0) {
            filesAvailable = true;
        }

        return filesAvailable || linesAvailable;
    }

    /**
     * Times are formatted in the default time zone, and an event is all-day only when the start
     * and, if present, the end both show 00:00; a run from 00:00 to 00:00 two days later is
     * all-day, while an end at 23:59 is not.
     */
    public boolean isAllDay() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        if (endDate != null) {
            return format.format(endDate).equals("00:00") && format.format(date).equals("00:00");
        } else {
            return format.format(date).equals("00:00");
        }
    }

    /**
     * Equal when the urls match, mirroring hashCode, so a set keeps one entry per url.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof EventDetail && ((EventDetail) object).getId().equals(getId()))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Ascending by start date, earliest first; both events need a date set.
     */
    public static class SortByDate implements Comparator<EventDetail> {
        @Override
        public int compare(EventDetail obj1, EventDetail obj2) {
            return obj1.date.compareTo(obj2.date);
        }
    }
}
