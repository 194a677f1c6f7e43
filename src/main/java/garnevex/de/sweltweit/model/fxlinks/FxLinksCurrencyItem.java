package garnevex.de.sweltweit.model.fxlinks;

/**
 * Link of one currency; name is the code the link is looked up by.
 */
public class FxLinksCurrencyItem {
    public String name;
    public String url;
}
