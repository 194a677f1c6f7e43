/*
 * Describes one linked item by title, url and type, as used in file and link lists.
 */
package garnevex.de.sweltweit.model;

public class ContentLink {
    public String title;
    public String url;
    public String type;
}
