/*
 * Change results keyed by string, with the source field read alongside them.
 */
package garnevex.de.sweltweit.model.currency_layer;

import java.util.Map;

public class ChangeResponse {
    public String source;
    public Map<String, ChangeItem> quotes;
}
