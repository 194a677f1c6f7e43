package garnevex.de.sweltweit.service_layer.fxlinks;

/**
 * Resolves market identifiers of the form "section.name" to link URLs.
 */
public interface FxLinksProvider {
    /**
     * Returns a url link for a given identifier
     * @param identifier identifier like interest-rates.EURIBOR_1
     * @return url or null if nothing was found
     */
    String linkFor(String identifier);
}
