/*
 * Holds the editable fields of a country inquiry, pre-filled from a user Profile. It checks all of
 * them together, then turns them into either an Inquiry to send or an updated Profile. Both
 * getInquiry and getProfile run validate() again and throw FormValidationException on failure, so
 * callers get no object unless every field passes. The country name is fixed at construction and
 * goes only into the Inquiry.
 */
package garnevex.de.sweltweit.sifka_logic.country_details.form;

import garnevex.de.sweltweit.model.Inquiry;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.sifka_logic.form.form_values.TextValue;
import garnevex.de.sweltweit.sifka_logic.form.validator.FormValidationException;
import garnevex.de.sweltweit.sifka_logic.form.validator.NotEmptyStringValidator;
import garnevex.de.sweltweit.sifka_logic.form.validator.Validatable;
import garnevex.de.sweltweit.sifka_logic.form.validator.Validator;

public class InquiryForm {
    /**
     * One shared validator array used by every required field across all instances.
     */
    private static Validator[] notEmptyValidators = new Validator[]{
            new NotEmptyStringValidator()
    };

    public final TextValue salutation;
    public final TextValue firstname;
    public final TextValue lastname;
    public final TextValue company;
    public final TextValue email;
    public final TextValue phone;
    public final TextValue inquiryText;

    private final String countryName;
    private final Validatable[] values;

    public InquiryForm(Profile profile, String countryName, String inquiryText) {
        // A missing inquiry text becomes an empty string, so the TextValue always starts with a
        // string rather than null.
        String inquiryTextString = inquiryText == null ? "" : inquiryText;
        this.countryName = countryName;
        salutation = new TextValue(profile.salutation, notEmptyValidators);
        firstname = new TextValue(profile.firstname, notEmptyValidators);
        lastname = new TextValue(profile.lastname, notEmptyValidators);
        company = new TextValue(profile.company, notEmptyValidators);
        email = new TextValue(profile.email, notEmptyValidators);
        // Phone gets no validators, so it is the only optional field.
        phone = new TextValue(profile.phonenumber);
        this.inquiryText = new TextValue(inquiryTextString, notEmptyValidators);

        // Only fields in this array are checked by validate(). A new required field must be added
        // here as well as given validators.
        values = new Validatable[]{
                salutation, firstname, lastname, company, email, phone, this.inquiryText
        };
    }

    public boolean validate() {
        boolean valid = true;
        for (Validatable value : values) {
            // validate() is called on every value, even after an earlier one failed
            valid = value.validate() && valid;
        }
        // True only when all seven values pass.
        return valid;
    }

    public Inquiry getInquiry() throws FormValidationException {
        if (!validate()) throw new FormValidationException();

        Inquiry inquiry = new Inquiry();
        inquiry.salutation = salutation.getValue();
        inquiry.firstname = firstname.getValue();
        inquiry.lastname = lastname.getValue();
        inquiry.company = company.getValue();
        inquiry.email = email.getValue();
        inquiry.phonenumber = phone.getValue();
        // The country comes from the constructor, not from any editable field.
        inquiry.country = countryName;
        inquiry.content = inquiryText.getValue();
        return inquiry;
    }

    public Profile getProfile() throws FormValidationException {
        if (!validate()) throw new FormValidationException();

        Profile profile = new Profile();
        profile.salutation = salutation.getValue();
        profile.firstname = firstname.getValue();
        profile.lastname = lastname.getValue();
        profile.company = company.getValue();
        profile.email = email.getValue();
        profile.phonenumber = phone.getValue();
        // Always set to true; the form has no field for it.
        profile.allowPromotions = true;
        return profile;
    }
}
