package garnevex.de.sweltweit.model;

/**
 * Alarm limits as strings; each limit pairs with its own active flag.
 */
public class AlarmRequest {

    /*
        My maximale Grenze
        */
    public String max;

    /*
        Flag, ob Maximum gesetzt und überwacht wird
        */
    public boolean maxActive;

    /*
        My minimale Grenze
        */
    public String min;

    /*
        Flag, ob Minimum gesetzt und überwacht wird

        */
    public boolean minActive;
}
