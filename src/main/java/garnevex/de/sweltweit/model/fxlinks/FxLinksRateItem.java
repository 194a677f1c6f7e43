package garnevex.de.sweltweit.model.fxlinks;

/**
 * Link of one commodity or interest rate; name is the key the link is looked up by, such as "gold"
 * or "EURIBOR_3".
 */
public class FxLinksRateItem {
    public String name;
    public String url;
}
