package garnevex.de.sweltweit.model;

import java.util.Date;

/**
 * Object of collected all metadata which was used by app
 */
public class Meta {
    /**
     * All flags start false.
     */
    public boolean didAcceptTermsOfUse;
    public boolean didShowProfileReminder;
    public boolean firebaseIdTransmitted;
    /**
     * Defaults to the creation time rather than null.
     */
    public Date lastProfileDisplayDate = new Date();

    // number of times the app was started
    public int appStarts;

    public String lastDisplayedVersionNumber;

    public boolean appValidated;
}
