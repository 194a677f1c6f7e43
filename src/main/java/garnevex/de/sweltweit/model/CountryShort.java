/*
 * Minimal country reference holding id, ISO3 code and name, as carried inside push news.
 */
package garnevex.de.sweltweit.model;

public class CountryShort {
    public int id;
    public String iso3;
    public String name;
}
