/*
 * Builds the gray-styled cell list for a country's travel section. Payment and foreign office
 * links become gray link cells whose action is Open.webView on their url, text becomes gray
 * content, and build returns the collected cells; each adder returns this for chaining.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.model.ContentLink;

public class CountryTravelContentBuilder{

    private final ContentBuilder builder = new ContentBuilder();

    public CountryTravelContentBuilder(){}


    public CountryTravelContentBuilder payment(ContentLink payment) {
        addContentLink(payment);
        return this;
    }

    /**
     * foreignOffice must be non-null because it is iterated directly; its entries are added in
     * array order.
     */
    public CountryTravelContentBuilder foreignOffice(ContentLink[] foreignOffice) {
        for (ContentLink fo : foreignOffice) {
            addContentLink(fo);
        }
        return this;
    }

    public CountryTravelContentBuilder text(String text) {
        builder.contentOnGray(new SimpleTextViewModel(text));
        return this;
    }

    public CellInterface[] build() {
        return builder.build();
    }

    /**
     * The url comes first and the title second, the reverse of the label-first order passed to
     * grayLink.
     */
    public CountryTravelContentBuilder link(String url, String title) {
        builder.grayLink(new SimpleTextViewModel(title), Open.webView(url));
        return this;
    }

    private void addContentLink(ContentLink link) {
        builder.grayLink(new SimpleTextViewModel(link.title), Open.webView(link.url));
    }
}
