/*
 * Computes stored operand minus the passed value, so the order matters. The result is rounded to
 * 34 significant digits by MathContext.DECIMAL128.
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator.calculator;

import java.math.BigDecimal;
import java.math.MathContext;

public class Subtraction extends Calculation {
    public Subtraction(BigDecimal input) {
        super(input);
    }

    @Override
    public BigDecimal calculate(BigDecimal given) {
        return this.input.subtract(given, MathContext.DECIMAL128);
    }
}
