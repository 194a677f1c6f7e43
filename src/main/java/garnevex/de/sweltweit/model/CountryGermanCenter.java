/*
 * Describes one center in a country, with id, name, address, coordinates, a link and a list of
 * content blocks decoded by Gson.
 */
package garnevex.de.sweltweit.model;

import java.util.ArrayList;

public class CountryGermanCenter {
	public int id;
	public String country;
	public String name;
    public String identifier;
    public String address;
	public Coordinate coordinates;
	public String link;

	public ArrayList<CountryGermanCenterContent> contents;
}
