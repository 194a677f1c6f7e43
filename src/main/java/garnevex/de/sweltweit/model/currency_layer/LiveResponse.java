/*
 * Live rates keyed by string as BigDecimal, with source and a nullable numeric timestamp.
 */
package garnevex.de.sweltweit.model.currency_layer;

import java.math.BigDecimal;
import java.util.Map;

public class LiveResponse {
    public String source;
    public Map<String, BigDecimal> quotes;
    public Double timestamp;
}
