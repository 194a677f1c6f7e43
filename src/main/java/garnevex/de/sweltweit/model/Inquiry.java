/*
 * Contact inquiry payload; Gson writes firstname, lastname and phonenumber under the keys
 * forename, surname and telephone, and the payload carries an assigned and a selected reference
 * object next to country, company and message content.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class Inquiry {
    public String email;

    @SerializedName("forename")
    public String firstname;

	@SerializedName("surname")
    public String lastname;

	public String salutation;

	@SerializedName("telephone")
    public String phonenumber;

	 @SerializedName("assigned-garnevex")
	public GarnevexShort assignedGarnevex;

	@SerializedName("selected-garnevex")
	public GarnevexShort selectedGarnevex;
	public String country;

	public String company;

	public String content;
}
