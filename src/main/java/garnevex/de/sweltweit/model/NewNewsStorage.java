package garnevex.de.sweltweit.model;

import java.util.ArrayList;

/**
 * A storage class for persist new news for a country
 */
public class NewNewsStorage {
    public String country;
    public ArrayList<String> ids;

    /**
     * Keeps the given list itself, so later changes to it show here.
     */
    public NewNewsStorage(String country, ArrayList<String> ids){
        this.country = country;
        this.ids = ids;
    }

}
