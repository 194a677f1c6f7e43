package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileSaveResponse {
    /** Database ID of user. */
    public String id;

    /** List of settings. */
    public List<UserSettings> settings;

    /** List all followed countries */
    public List<FavoriteCountry> countries;

    /** Did we send an activation e-mail? */
    @SerializedName("activation-sent")
    public boolean activationSent;

    /**
     * Wraps id in a new UserId on each call; a null id is passed on as is.
     */
    public UserId getUserId() {
        return new UserId(id);
    }
}
