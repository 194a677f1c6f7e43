/*
 * Holds one consultant as Gson decodes it, with identity defined solely by the numeric id.
 */
package garnevex.de.sweltweit.model;

import com.google.gson.annotations.SerializedName;

public class Consultant {
    public int id;
    public String title;

    @SerializedName("forename")
    public String firstname;
    @SerializedName("surname")
    public String lastname;

    public String position;

    @SerializedName("telephone")
    public String phone;

    public String department;
    public String email;
    public String instituteName;

    @SerializedName("image-url")
    public String imageURL;

    /**
     * Boxed Boolean with no initializer, so it stays null when the JSON has no default key.
     */
    @SerializedName("default")
    public Boolean defaultConsultant;

    /**
     * Two consultants are equal when their ids match, whatever their names or contact data; any
     * other object, including null, is unequal.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Consultant) {
            return id == ((Consultant) object).id;
        } else {
            return false;
        }
    }

    /**
     * Hashes the id alone, which keeps hashCode consistent with equals so equal consultants share
     * a hash bucket.
     */
    @Override
    public int hashCode() {
        return new Integer(id).hashCode();
    }
}
