/*
 * User profile exchanged with the server. The constructor presets promotions as allowed and the
 * system as android. isFilled treats a profile as filled once an email is present, and empty
 * clears personal data but leaves the fields its comment names.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Profile {
    public static final String SALUTATION_MRS = "Frau";
    public static final String SALUTATION_MR = "Herr";

    public String token;
    public String salutation;

    @SerializedName("forename")
    public String firstname;

    @SerializedName("surname")
    public String lastname;
    public String email;
    public String system;

    @SerializedName("assigned-garnevex")
    public GarnevexShort assignedGarnevex;

    @SerializedName("selected-garnevex")
    public GarnevexShort selectedGarnevex;

    @SerializedName("allows-promotionals")
    public Boolean allowPromotions;
    public List<FavoriteCountry> countries;
    public List<UserSettings> settings;

    @SerializedName("customer")
    public Boolean garnevexCustomer;

    public String company;
    public String phonenumber;

    public Date installationDate;

    /**
     * Gson uses this no-argument constructor, so both defaults also apply to decoded profiles
     * whose JSON lacks those keys.
     */
    public Profile() {
        this.allowPromotions = true;
        this.system = "android";
    }

    // check if filled any data
    public boolean isFilled() {
        // Only email decides: a profile with a name and company but a null or empty email counts
        // as not filled.
        return email != null && !email.isEmpty();
    }

    // reset all data to initial
    public void empty() {
        // Keeps system, the Garnevex assignment and the installation date.
        this.token = null;
        // selectedGarnevex is also left as it was.
        this.salutation = null;
        this.firstname = null;
        this.lastname = null;
        this.email = null;
        this.company = null;
        this.phonenumber = null;
        this.garnevexCustomer = null;
        this.countries = null;
        this.settings = null;
        // Restores the constructor default, so an emptied profile allows promotions again.
        this.allowPromotions = true;
    }
}
