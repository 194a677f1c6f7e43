/*
 * Contract for an object that checks its own state and reports pass or fail.
 */
package garnevex.de.sweltweit.sifka_logic.form.validator;

public interface Validatable {
  boolean validate();
}
