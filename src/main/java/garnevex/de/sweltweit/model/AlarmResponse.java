package garnevex.de.sweltweit.model;

/**
 * Alarm as returned: the limit and flag fields of AlarmRequest plus id, owner, status and the
 * times a limit was hit. Those times stay plain strings, so no date parsing happens here.
 */
public class AlarmResponse {

    /*
                                    Währungspaar z.B.: EUR/USD
*/
    public String currencyPair;


    /*
        Flag, ob Alarm gelöscht wurde

        */
    public boolean deleted;

    /*
        Datum, an dem das Maximum überschritten wurde
                */
    public String hitMaxDateTime;

    /*
        Datum, an dem das Minimum unterschritten wurde

        */
    public String hitMinDateTime;

    /*
        Id des Alarms
        */
    public int id;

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

    /*
        Status des Alarms
                */
    public String status;

    /*
        Id des Users
                */
    public String userId;
}
