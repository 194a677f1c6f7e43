/*
 * A compact news reference from a push payload; getNewsUrl builds the article's API address from
 * its id.
 */
package garnevex.de.sweltweit.model;

import garnevex.de.sweltweit.sifka_logic.App;

public class NewsShort {
    /*
    ID der News
     */
    public int id;

    /*
    Titel
     */
    public String title;

    /*
    Datum
     */
    public String date;

    /*
    Datum der Änderung
     */
    public String modified;


    /**
     * Joins the sweltweit.api.url system property, or the built-in API base when that property is
     * unset, with the App.getBLZ() result, /news/ and the id; for id 42 the address ends in
     * /news/42.
     */
    public String getNewsUrl() {
        return System.getProperty("sweltweit.api.url", "https://api-firmenkunden-app.garnevex.de/api/") + App.getBLZ() + "/news/" + this.id;
    }
}
