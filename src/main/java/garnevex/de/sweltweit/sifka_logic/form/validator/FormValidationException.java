/*
 * Checked exception type with no fields and only the default constructor.
 */
package garnevex.de.sweltweit.sifka_logic.form.validator;

public class FormValidationException extends Exception {
}
