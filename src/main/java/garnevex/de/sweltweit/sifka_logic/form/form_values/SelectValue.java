/*
 * Holds one selected value, stored as a plain Object.
 */
package garnevex.de.sweltweit.sifka_logic.form.form_values;

public class SelectValue {
    private Object selectedValue;
}
