/*
 * Gson target holding the currencies object as a string-to-string map.
 */
package garnevex.de.sweltweit.model.currency_layer;

import java.util.Map;

public class AvailableResponse {
    public Map<String, String> currencies;
}
