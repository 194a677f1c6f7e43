/*
 * Wraps one id string; the no-argument constructor leaves it null.
 */
package garnevex.de.sweltweit.model;

public class UserId {

    public String id;

    public UserId () {

    }

    public UserId (String id) {
        this.id = id;
    }

}
