package garnevex.de.sweltweit.model;

/**
 * Token registration body; token, system and blz are all plain strings.
 */
public class RemoteNotificationToken {
    public String token;

    public String system;

    /**
     * Bankleitzahl (BLZ) der Garnevex, die die Registrierungs-ID
     * authorisiert hat.
     */
    public String blz;
}
