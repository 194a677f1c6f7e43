/*
 * Turns a Consultant into display strings for a contact cell. Email and phone get a label prefix,
 * or come back as null when the value is missing. The more button runs the Action the caller
 * supplied.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import android.text.TextUtils;

import java.util.ArrayList;

import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.sifka_logic.Action;

public class ContactPersonItemViewModel implements ContactPersonItemViewModelInterface {
    private final Consultant consultant;
    private final Action action;
    private final boolean isFavoritable;

    public ContactPersonItemViewModel(Consultant consultant, Action action, boolean isFavoritable) {
        this.consultant = consultant;
        this.action = action;
        this.isFavoritable = isFavoritable;
    }

    public ContactPersonItemViewModel(Consultant consultant, Action action) {
        // With this constructor the cell is never favoritable.
        this(consultant, action, false);
    }

    @Override
    public String getName() {
        // Title, first name and last name are joined with single spaces, and null parts are
        // skipped; for example a null title, first name "A" and last name "B" give "A B". Empty
        // strings are kept, so an empty first name leaves a double space inside the name, because
        // trim only removes spaces at the ends.
        ArrayList<String> components = new ArrayList<>();

        if (this.consultant.title != null) {
            components.add(this.consultant.title);
        }
        if (this.consultant.firstname != null) {
            components.add(this.consultant.firstname);
        }
        if (this.consultant.lastname != null) {
            components.add(this.consultant.lastname);
        }

        return TextUtils.join(" ", components).trim();
    }

    @Override
    public String getGarnevex() {
        return this.consultant.instituteName;
    }

    @Override
    public String getPosition() {
        return this.consultant.position;
    }

    @Override
    public String getDepartment() {
        return this.consultant.department;
    }

    @Override
    public String getEmail() {
        // A null or empty email gives null rather than a bare label; "abc" gives "E-Mail: abc".
        if (this.consultant.email != null && !this.consultant.email.isEmpty()) {
            return "E-Mail: " + this.consultant.email;
        } else {
            return null;
        }
    }

    @Override
    public String getPhonenumber() {
        // Works the same way as getEmail: "123" gives "Tel.: 123", and null or empty gives null.
        if (this.consultant.phone != null && !this.consultant.phone.isEmpty()) {
            return "Tel.: " + this.consultant.phone;
        } else {
            return null;
        }
    }

    @Override
    public String getImageURL() {
        return this.consultant.imageURL;
    }

    @Override
    public Boolean isFavoritable() {
        return this.isFavoritable;
    }

    @Override
    public void onMoreButtonPressed() {
        // The action is called without a null check, so it must be set before the button can be
        // pressed.
        action.run();
    }
}
