/*
 * Holds one named setting as a property and value string pair.
 */
package garnevex.de.sweltweit.model;

public class UserSettings {

    public String property;
    public String value;

    public UserSettings (String property, String value) {
        this.property = property;
        this.value = value;
    }

}
