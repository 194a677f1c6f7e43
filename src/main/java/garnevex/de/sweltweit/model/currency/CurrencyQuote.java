/*
 * Currency quote whose fields are all final and set once in the constructor, combining a rate, its
 * absolute and percentage change, the currency code and a timestamp.
 */
package garnevex.de.sweltweit.model.currency;

import java.math.BigDecimal;
import java.util.Date;

public class CurrencyQuote {
    public final BigDecimal quote;
    public final BigDecimal changeAbsolute;
    public final double changePercentage;
    public final String code;
    public final Date timestamp;

    public CurrencyQuote(BigDecimal quote, BigDecimal changeAbsolute, double changePercentage, String code, Date timestamp) {
        this.quote = quote;
        this.changeAbsolute = changeAbsolute;
        this.changePercentage = changePercentage;
        this.code = code;
        this.timestamp = timestamp;
    }
}
