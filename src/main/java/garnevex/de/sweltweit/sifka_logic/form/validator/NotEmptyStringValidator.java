/*
 * Accepts any non-null string with at least one character, whitespace included.
 */
package garnevex.de.sweltweit.sifka_logic.form.validator;

public class NotEmptyStringValidator implements Validator<String> {
  @Override
  public boolean isValid(String value) {
    return value != null && !value.isEmpty();
  }
}
