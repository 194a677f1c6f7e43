package garnevex.de.sweltweit.model.fxlinks;

import garnevex.de.sweltweit.storage.Identifiable;

/**
 * A favourite currency link, identified by a name like "currency.USD_USA". Stored as JSON, so the
 * name is its only field.
 */
public class FxLinksFavorite implements Identifiable {
    private String name;

    public FxLinksFavorite(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The code between "currency." and "_", e.g. "USD" for "currency.USD_USA".
     */
    public String getCurrencyCode() {
        return name.substring(name.indexOf('.') + 1, name.indexOf('_'));
    }

    /**
     * The pair the alarms are stored under: "BTC/USD" for bitcoin, "EUR/<code>" for all others.
     */
    public String getTitle() {
        String code = getCurrencyCode();
        if (code.equals("BTC")) {
            return "BTC/USD";
        }
        return "EUR/" + code;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof FxLinksFavorite) {
            return ((FxLinksFavorite) object).name.equals(this.name);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String getId() {
        return name;
    }
}
