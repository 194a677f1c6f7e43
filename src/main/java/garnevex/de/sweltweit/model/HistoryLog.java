package garnevex.de.sweltweit.model;

import java.util.Date;

/**
 * Object to save the id and date when an item was displayed
 */
public class HistoryLog {
    /**
     * References are final; the Date object itself stays mutable.
     */
    public final String id;
    public final Date date;
    public HistoryLog(String id, Date date){
        this.id = id;
        this.date = date;
    }
}
