/*
 * Generic single-value check that returns true when the given value is acceptable.
 */
package garnevex.de.sweltweit.sifka_logic.form.validator;

public interface Validator<T> {
  boolean isValid(T check);
}
