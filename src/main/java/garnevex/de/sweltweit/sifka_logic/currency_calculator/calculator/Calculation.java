/*
 * Base for single-operand arithmetic: keeps the constructor operand and lets subclasses combine it
 * with calculate's argument.
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator.calculator;

import java.math.BigDecimal;

public abstract class Calculation {
    protected BigDecimal input;
    public Calculation(BigDecimal input){
        this.input = input;
    }

    public abstract BigDecimal calculate(BigDecimal given);
}
