/*
 * Adds the passed value to the stored operand with exact BigDecimal addition, without rounding.
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator.calculator;

import java.math.BigDecimal;

public class Addition extends Calculation {
    public Addition(BigDecimal input) {
        super(input);
    }

    @Override
    public BigDecimal calculate(BigDecimal given) {
        return this.input.add(given);
    }
}
