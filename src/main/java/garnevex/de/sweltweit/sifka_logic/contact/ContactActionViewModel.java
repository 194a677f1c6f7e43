/*
 * Derives call and email actions from a Consultant for the contact sheet's buttons. The action
 * getters return null when the phone or email is null or empty, letting callers skip those
 * buttons. getMail and getPhone return the raw fields unchecked.
 */
package garnevex.de.sweltweit.sifka_logic.contact;

import garnevex.de.sweltweit.base_logic.cell_action.Call;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.SendEmail;
import garnevex.de.sweltweit.model.Consultant;

/**
 * ViewModel for the action buttons in the contact sheet
 */

public class ContactActionViewModel {

    private final Consultant consultant;

    public ContactActionViewModel(Consultant consultant) {
        this.consultant = consultant;
    }

    /**
     * Returns null for a missing or empty phone, otherwise a Call action for that number.
     */
    public CellAction getCallAction() {
        if (consultant.phone == null || consultant.phone.isEmpty()) {
            return null;
        }

        return new Call(consultant.phone);
    }

    /**
     * Returns null for a missing or empty email, otherwise a SendEmail action for that address.
     */
    public CellAction getMailAction() {
        if (consultant.email == null || consultant.email.isEmpty()) {
            return null;
        }

        return new SendEmail(consultant.email);
    }

    public String getMail() {
        return consultant.email;
    }

    public String getPhone() {
        return consultant.phone;
    }
}
