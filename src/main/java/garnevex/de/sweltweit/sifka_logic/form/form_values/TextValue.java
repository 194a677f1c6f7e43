/*
 * Holds one text form field with optional validators and keeps the result of the last validation,
 * which row view models read to pick a text colour.
 */
package garnevex.de.sweltweit.sifka_logic.form.form_values;

import garnevex.de.sweltweit.sifka_logic.form.validator.Validatable;
import garnevex.de.sweltweit.sifka_logic.form.validator.Validator;

public class TextValue implements Validatable {

    private static final String TAG = TextValue.class.getSimpleName();

    private Validator<String>[] validators;
    private String value;
    /**
     * Starts true, so a field counts as valid until validate runs; setValue does not reset it.
     */
    private boolean isValid = true;

    public TextValue(String value, Validator<String>[] validators) {
        this.value = value;
        this.validators = validators;
    }

    public TextValue(String value) {
        this(value, null);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isValid() {
        return this.isValid;
    }

    @Override
    public boolean validate() {
        // Without validators this returns true and leaves isValid untouched.
        if(this.validators == null) {
            return true;
        }
        // Reset before the loop; once a validator fails, && skips the rest.
        this.isValid = true;
        for (Validator<String> validator: validators) {
            this.isValid = isValid && validator.isValid(value);
        }
        return this.isValid;
    }
}
