/*
 * Holds a typed amount as a plain string that always uses "." internally, allows at most two
 * fraction digits and about twenty characters, and formats it for display with the device locale
 * and a visual separator. The resetOnNextNumber flag, set by the owner after an operator, makes
 * the next digit or dot start again from "0".
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class CurrencyInput {
    private String placeholder = "0";
    private String separator = ".";

    private String visualSeparator;

    private int maximumFractionNumber = 2;

    /**
     * Never empty: deleting the last character or clearing falls back to the "0" placeholder.
     */
    private String internalValue = "0";
    private NumberFormat format = NumberFormat.getInstance();

    private boolean resetOnNextNumber = false;

    public CurrencyInput(String visualSeparator) {
        this.visualSeparator = visualSeparator;
    }

    public String getValue() {
        int separatorIndex = internalValue.indexOf(separator);
        if (separatorIndex == -1) {
            // A value without a separator gets locale grouping, e.g. "1234" may read "1,234".
            return format.format(new BigDecimal(internalValue));
        }
        String fraction = internalValue.substring(separatorIndex);
        String number = internalValue.substring(0, separatorIndex);
        if (!separator.equals(visualSeparator)) {
            fraction = fraction.replace(separator, visualSeparator);
        }
        // The integer part is formatted and the fraction kept as typed, so trailing zeros stay
        // visible: "1234.50" with "," reads "1.234,50" in a locale that groups with dots.
        // BigDecimal("-0") prints as "0", so the minus is added back, giving "-0,5" for "-0.5".
        return (number.equals("-0") ? "-" : "") + format.format(new BigDecimal(number)) + fraction;
    }

    public BigDecimal getDecimal() {
        return new BigDecimal(internalValue);
    }

    public void append(String next) {
        resetIfNeeded();
        if (internalValue.equals(placeholder)) {
            internalValue = "";
        }
        if (internalValue.length() > 20) {
            return;
        }
        int separatorIndex = internalValue.indexOf(separator);
        if (separatorIndex < 0) {
            internalValue += next;
        } else {
            // The count includes the separator: "1." gives 1 and "1.5" gives 2, both accepted,
            // while "1.55" gives 3 and stops a third fraction digit.
            int fractionNumber = internalValue.length() - separatorIndex;
            if (fractionNumber <= maximumFractionNumber) {
                internalValue += next;
            }
        }
    }

    public void appendDot() {
        resetIfNeeded();
        if (!internalValue.contains(separator)) {
            internalValue += separator;
        }
    }
    public void removeLast() {
        if (!internalValue.isEmpty()) {
            internalValue = internalValue.substring(0, internalValue.length() - 1);
            // A lone "-" left from a negative value also reverts to "0".
            if (internalValue.isEmpty() || internalValue.equals("-")) {
                internalValue = placeholder;
            }
        }
    }
    public void removeAll() {
        internalValue = placeholder;
    }

    public void setValue(BigDecimal decimal) {
        internalValue = decimal.toString();
    }

    public void setShouldResetNext(boolean shouldResetNext) {
        this.resetOnNextNumber = shouldResetNext;
    }

    public boolean getShouldResetNext() {
        return resetOnNextNumber;
    }

    private void resetIfNeeded() {
        if (resetOnNextNumber) {
            removeAll();
            resetOnNextNumber = false;
        }
    }

}
