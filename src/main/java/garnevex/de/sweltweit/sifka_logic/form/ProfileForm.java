/*
 * Wraps a Profile's fields in editable, validating value objects for a form and builds a new
 * Profile from them once validation passes. The constructor copies each field into a TextValue or
 * BoolValue and collects all eight in one array. validate walks that array, and getProfile calls
 * validate before reading the values back. Callers edit the public value fields and then call
 * getProfile.
 */
package garnevex.de.sweltweit.sifka_logic.form;

import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.sifka_logic.form.form_values.BoolValue;
import garnevex.de.sweltweit.sifka_logic.form.form_values.TextValue;
import garnevex.de.sweltweit.sifka_logic.form.validator.EmailValidator;
import garnevex.de.sweltweit.sifka_logic.form.validator.FormValidationException;
import garnevex.de.sweltweit.sifka_logic.form.validator.NotEmptyStringValidator;
import garnevex.de.sweltweit.sifka_logic.form.validator.Validatable;
import garnevex.de.sweltweit.sifka_logic.form.validator.Validator;

public class ProfileForm {

    private static final String TAG = ProfileForm.class.getSimpleName();

    /**
     * These validator arrays are static and shared by every form and field; phone and the two
     * booleans get none, so they always validate.
     */
    private static Validator[] notEmptyValidators = new Validator[] {new NotEmptyStringValidator()};
    private static Validator[] emailValidator = new Validator[] {new EmailValidator()};

    public final TextValue salutation;
    public final TextValue firstname;
    public final TextValue lastname;
    public final TextValue company;
    public final TextValue email;
    public final TextValue phone;
    public final BoolValue isCustomer;
    public final BoolValue newsletter;

    private final Validatable[] values;

    public ProfileForm(Profile profile) {
        this.salutation = new TextValue(profile.salutation, notEmptyValidators);
        this.firstname = new TextValue(profile.firstname, notEmptyValidators);
        this.lastname = new TextValue(profile.lastname, notEmptyValidators);
        this.company = new TextValue(profile.company, notEmptyValidators);
        this.email = new TextValue(profile.email, emailValidator);
        this.phone = new TextValue(profile.phonenumber);
        this.isCustomer = new BoolValue(profile.garnevexCustomer);
        this.newsletter = new BoolValue(profile.allowPromotions);

        this.values = new Validatable[] {
                salutation,
                firstname,
                lastname,
                company,
                email,
                phone,
                isCustomer,
                newsletter,
        };
    }

    public boolean validate() {
        boolean isValid = true;
        for (Validatable element :
                values) {
            // validate() runs before && so every field runs its validators and refreshes its own
            // error state even after an earlier field failed; with the operands swapped, && would
            // skip the later fields and leave their state stale.
            isValid = element.validate() && isValid;
        }
        return isValid;
    }

    public Profile getProfile() throws FormValidationException {
        if(!validate()) {
            // Throws instead of returning a partly filled profile, so the caller gets no Profile
            // until every field passes.
            throw new FormValidationException();
        }
        Profile profile = new Profile();
        profile.salutation = this.salutation.getValue();
        profile.firstname = this.firstname.getValue();
        profile.lastname = this.lastname.getValue();
        profile.company = this.company.getValue();
        profile.email = this.email.getValue();
        profile.phonenumber = this.phone.getValue();
        profile.allowPromotions = this.newsletter.getValue();
        profile.garnevexCustomer = this.isCustomer.getValue();

        return profile;
    }
}
