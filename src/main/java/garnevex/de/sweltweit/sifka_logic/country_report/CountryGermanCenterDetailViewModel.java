/*
 * Builds the detail page for one German center from a list of typed content parts. An optional
 * logo comes first, then an address section and an inquiry button, then each part rendered
 * according to its type string. The constructor calls setContent right away, so the cells exist as
 * soon as the object is created. The inquiry button opens the business-partner inquiry pre-filled
 * with a German message naming the center.
 */
package garnevex.de.sweltweit.sifka_logic.country_report;

import java.util.ArrayList;

import javax.annotation.Nullable;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.CountryGermanCenter;
import garnevex.de.sweltweit.model.CountryGermanCenterContent;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;

public class CountryGermanCenterDetailViewModel extends TableViewModel<CountryGermanCenter> {

    /**
     * germanCenter must be non-null, because its name is read for the title before setContent
     * runs.
     */
    public CountryGermanCenterDetailViewModel(CountryGermanCenter germanCenter) {
        super(
                germanCenter.name,
                new int[] {
                        R.layout.headline,
                        R.layout.large_content,
                        R.layout.background_seperator,
                        R.layout.multiline_white_link_cell,
                        R.layout.simple_list_view,
                        R.layout.image_cell,
                        R.layout.section_headline,
                        R.layout.bulletpoint,
                        R.layout.gray_button_cell
                }
        );
        setContent(germanCenter);
    }

    @Override
    public void setContent(CountryGermanCenter content) {
        // Must be non-null, because both the logo lookup and the main loop iterate it.
        ArrayList<CountryGermanCenterContent> germanCenterContent = content.contents;
        CountryReportContentBuilder builder = new CountryReportContentBuilder();

        // Logo
        CountryGermanCenterContent logo = findContentByType(germanCenterContent, "logo");
        // A logo with a null or empty URL adds no cell.
        if (logo != null && logo.url != null && !logo.url.isEmpty()) builder.logo(logo.url);

        // These rows always come before the typed parts, whatever order the parts arrive in.
        builder.sectionHeader("Adresse")
               .address(content.address, content.coordinates)
               .button(R.string.send_business_search_inquiry,
                       () -> performAction(Open.businessPartnerInquiry("", "", createText(content.name)))
               );

        for (CountryGermanCenterContent contentPart : germanCenterContent) {
            // Each part's type must be non-null, since a switch on a null String throws. Unlisted
            // types, including "logo", add nothing in this loop.
            switch (contentPart.type) {
                case "text":
                    builder.sectionHeader(contentPart.headline);
                    // A new OpenLinkAction bound to this view model is created for each text part.
                    builder.html(contentPart.text, new OpenLinkAction(this));
                    break;

                case "image":
                    if (contentPart.url != null && !contentPart.url.isEmpty()) {
                        builder.largeImage(contentPart.url, Open.webView(contentPart.url));
                    }
                    break;

                case "bulletpoint":
                    if (contentPart.text != null) {
                        builder.bulletpointHtml(contentPart.text, new OpenLinkAction(this));
                    }
                    break;

                case "link": {
                    builder.smallSectionHeader("Link");
                    String linkText = contentPart.label;
                    // The label must be non-null. When it is empty, the URL is shown as the link
                    // text instead.
                    if (linkText.isEmpty()) linkText = contentPart.url;
                    builder.link(contentPart.url, linkText);
                    break;
                }

                case "video": {
                    builder.smallSectionHeader("Video");
                    // Videos get an empty title. Only the preview image and the URL to open are
                    // used.
                    builder.video("", contentPart.preview, Open.video(contentPart.url));
                    break;
                }
            }
        }
        setCells(builder.build());
    }

    /**
     * Joins the localized intro, thanks and closing strings around fixed German sentences, with a
     * blank line between each block.
     */
    private String createText(String name) {
        return SifkaResources.getStringById(R.string.bp_msg_intro) + "\n\n" +
               "ich bin an einem persönlichen Kontakt mit dem/der " + name + " interessiert.\n\n" +
               "Bitte setzen Sie sich mit mir in Verbindung.\n\n" +
               SifkaResources.getStringById(R.string.bp_msg_thank_you) + "\n\n" +
               SifkaResources.getStringById(R.string.bp_msg_mfg);
    }

    @Nullable
    private CountryGermanCenterContent findContentByType(ArrayList<CountryGermanCenterContent> contentArray, String type) {
        CountryGermanCenterContent foundContent = null;
        for (CountryGermanCenterContent content : contentArray) {
            if (content.type.equals(type)) foundContent = content;
        }
        return foundContent;
    }

}
