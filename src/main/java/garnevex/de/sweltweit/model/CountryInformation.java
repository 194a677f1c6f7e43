/*
 * A typed, titled link, used for portrait items and for the link lists of reports.
 */
package garnevex.de.sweltweit.model;

public class CountryInformation {
    public String type;
    public String url;
    public String title;
}
