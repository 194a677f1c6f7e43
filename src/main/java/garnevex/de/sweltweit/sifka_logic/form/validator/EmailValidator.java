/*
 * Accepts a string only when it is non-empty and matches the Android platform's email-address
 * pattern as a whole.
 */
package garnevex.de.sweltweit.sifka_logic.form.validator;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator implements Validator<String> {
  @Override
  public boolean isValid(String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }

    return Patterns.EMAIL_ADDRESS.matcher(value).matches();
  }
}
