/*
 * Push payload that groups news entries under one country, together with a count of new items.
 */
package garnevex.de.sweltweit.model;

import java.util.List;

public class PushNews {
    public CountryShort country;
    public List<NewsShort> news;

    public int newNewsCounter;
}
