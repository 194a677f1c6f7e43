/*
 * Holds one boolean form field with optional validators and an optional change listener. A null
 * starting value becomes false, and each setValue passes the new value to the listener.
 */
package garnevex.de.sweltweit.sifka_logic.form.form_values;

import garnevex.de.sweltweit.sifka_logic.form.validator.Validatable;
import garnevex.de.sweltweit.sifka_logic.form.validator.Validator;

public class BoolValue implements Validatable {
    private boolean value;
    private Validator<Boolean>[] validators;

    private final OnValueChanged valueChanged;

    public BoolValue(Boolean value, Validator<Boolean>[] validators) {
        this(value, validators, null);
    }

    public BoolValue(Boolean value) {
        this(value, null, null);
    }

    public BoolValue(Boolean value, OnValueChanged valueChanged) {
        this(value, null, valueChanged);
    }

    public BoolValue(Boolean value, Validator<Boolean>[] validators, OnValueChanged valueChanged) {
        this.value = value != null ? value : false;
        this.validators = validators;
        this.valueChanged = valueChanged;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
        // The listener fires on every set, even when the value has not changed.
        if(this.valueChanged != null) {
            this.valueChanged.changes(value);
        }

    }

    @Override
    public boolean validate() {
        // With no validators the field is always valid, and no validity state is stored here.
        if(this.validators == null) {
            return true;
        }
        boolean isValid = true;
        for (Validator<Boolean> validator: validators) {
            // Once one validator fails, && skips the rest.
            isValid = isValid && validator.isValid(value);
        }
        return isValid;
    }

    public interface OnValueChanged {
        public void changes(Boolean value);
    }
}
