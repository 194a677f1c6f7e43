/*
 * Country portrait made of a headline and a list of typed information links.
 */
package garnevex.de.sweltweit.model;

public class Portrait {
    public String headline;
    public CountryInformation[] items;
}
