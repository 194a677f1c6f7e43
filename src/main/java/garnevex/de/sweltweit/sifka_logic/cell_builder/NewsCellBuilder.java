/*
 * Chainable wrapper around a ContentBuilder for news, event and inbox detail pages. Each method
 * maps a model object (NewsDetail, EventDetail, InboxMessageDetail, ContentLink) or plain text to
 * one kind of cell and appends it in call order. Some helpers (subheader, both links overloads)
 * return early on null or empty input, so callers can chain them without checking first. Date and
 * location data go to top-information cells, sources and organizers to bottom-information cells,
 * and body HTML to a web-view cell. build() returns the collected cells.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.StringRes;

import java.util.Date;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_view_model.DateTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.TripleTextViewModel;
import garnevex.de.sweltweit.model.ContentLink;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.InboxMessageDetail;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.CleanedHTMLViewModel;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.RenderActionInterface;
import garnevex.de.sweltweit.sifka_logic.event.content_view_model.EventAddressViewModel;
import garnevex.de.sweltweit.sifka_logic.event.content_view_model.EventLocationViewModel;
import garnevex.de.sweltweit.sifka_logic.event.content_view_model.EventOrganizerSourceViewModel;
import garnevex.de.sweltweit.sifka_logic.event.content_view_model.EventStartEndDateViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.inbox.cell.InboxInformationViewModel;
import garnevex.de.sweltweit.sifka_logic.news.content_view_model.NewsSourceViewModel;
import garnevex.de.sweltweit.sifka_logic.news.content_view_model.TopInformationViewModel;
import garnevex.de.sweltweit.sifka_ui.BusinessPartnerFieldAdapter;
import garnevex.de.sweltweit.sifka_ui.ButtonCellAdapter;
import garnevex.de.sweltweit.sifka_ui.SEventHeadlineListItemAdapter;

/**
 * News specific cell builder
 */

public class NewsCellBuilder {

    /**
     * Shared target of every method, created in the constructor, so one instance builds one page.
     */
    private final ContentBuilder builder;

    public NewsCellBuilder() {
        builder = new ContentBuilder();
    }

    public NewsCellBuilder headline(String headline) {
        builder.headline(new SimpleTextViewModel(headline));
        return this;
    }

    public NewsCellBuilder middleHeadline(String headline) {
        builder.middleHeadline(new SimpleTextViewModel(headline));
        return this;
    }

    /**
     * When hasTechnicalReport is true, a fixed prefix character and " - " are put in front of the
     * headline, for example "Fair" becomes prefix + " - Fair". The cell uses the middle_headline
     * layout through SEventHeadlineListItemAdapter instead of builder.middleHeadline.
     */
    public NewsCellBuilder sEventHeadline(String headline, boolean hasTechnicalReport) {
        String headlineText = hasTechnicalReport ? "\uf073 - " + headline : headline;
        SimpleTextViewModel headlineViewModel = new SimpleTextViewModel(headlineText);

        ViewAdapter adapter = new SEventHeadlineListItemAdapter(headlineViewModel);
        builder.addCell(R.layout.middle_headline, adapter);
        return this;
    }

    /**
     * Source information is placed as bottom information, unlike the date and location cell below,
     * which goes to the top.
     */
    public NewsCellBuilder newsSource(NewsDetail newsDetail) {
        builder.bottomInformation(new NewsSourceViewModel(newsDetail));
        return this;
    }

    public NewsCellBuilder newsDateAndLocation(NewsDetail newsDetail) {

        builder.topInformation(new TopInformationViewModel(newsDetail));
        return this;
    }

    public NewsCellBuilder inboxDate(InboxMessageDetail messageDetail) {

        builder.topInformation(new InboxInformationViewModel(messageDetail));
        return this;
    }

    /**
     * A null or empty subheader adds nothing.
     */
    public NewsCellBuilder subheader(String subheaderText) {

        if (subheaderText == null || subheaderText.isEmpty()) {
            return this;
        }
        // The right-hand text is null, so only the left side of the left/right cell is filled.
        builder.topInformation(new LeftRightTextViewModel(subheaderText, null));
        return this;
    }

    public NewsCellBuilder businessPartnerFieldInfo(String title,
                                                    String body,
                                                    String extraInfo) {

        ViewAdapter adapter = new BusinessPartnerFieldAdapter(new TripleTextViewModel(title, body, extraInfo));
        builder.addCell(R.layout.bp_field_cell, adapter);
        return this;
    }

    public NewsCellBuilder dateSubheader(Date date) {

        builder.topInformation(new DateTextViewModel(date));
        return this;
    }

    /**
     * Same as the three-argument overload with a null render action.
     */
    public NewsCellBuilder content(String html, LinkAction displayHandler) {
        return content(html, displayHandler, null);
    }

    /**
     * The HTML is wrapped in CleanedHTMLViewModel and rendered as a web-view cell, with link
     * handling given to displayHandler.
     */
    public NewsCellBuilder content(String html, LinkAction displayHandler, RenderActionInterface renderAction) {
        builder.webViewHtml(new CleanedHTMLViewModel(html, displayHandler, renderAction));
        return this;
    }

    public NewsCellBuilder seperator() {
        builder.seperator();
        return this;
    }

    /**
     * A null array adds nothing, and each string becomes one link cell that uses the same value as
     * both its visible text and its target.
     */
    public NewsCellBuilder links(String[] links) {

        if (links == null) {
            return this;
        }

        for (String link : links) {
            builder.link(new SimpleTextViewModel(link), link);
        }
        return this;
    }

    /**
     * A null array adds nothing, and each ContentLink becomes one link cell with its title as text
     * and its url and type passed through unchanged.
     */
    public NewsCellBuilder links(ContentLink[] links) {
        if (links == null) {
            return this;
        }

        for (ContentLink link : links) {
            builder.link(new SimpleTextViewModel(link.title), link.url, link.type);
        }

        return this;
    }

    public NewsCellBuilder sectionHeader(String headerText) {
        builder.sectionHeader(new SimpleTextViewModel(headerText));
        return this;
    }

    public NewsCellBuilder address(EventDetail eventDetail) {

        // The tap action opens a maps view from the event's address and coordinates, and the cell
        // shows the address as a multiline link.
        CellAction action = Open.mapsView(eventDetail.address, eventDetail.coordinates);
        builder.multilineLink(new EventAddressViewModel(eventDetail.address), action);
        return this;
    }

    public NewsCellBuilder eventStartEndDate(EventDetail eventDetail) {

        builder.topInformation(new EventStartEndDateViewModel(eventDetail));
        return this;
    }

    public NewsCellBuilder eventCountryLocation(EventDetail eventDetail) {
        // Location is laid out as vertical top information, unlike the start and end date, which
        // uses the plain topInformation cell.
        builder.verticalTopInformation(new EventLocationViewModel(eventDetail));
        return this;
    }

    public NewsCellBuilder eventOrganizerSource(EventDetail eventDetail) {

        builder.bottomInformation(new EventOrganizerSourceViewModel(eventDetail));
        return this;
    }

    /**
     * Gray button cell built from a resource title and an action.
     */
    public NewsCellBuilder button(@StringRes int titleId, Action action) {
        ViewAdapter adapter = new ButtonCellAdapter(new ButtonCellViewModel(titleId, action));
        builder.addCell(R.layout.gray_button_cell, adapter);
        return this;
    }

    public NewsCellBuilder footer(String footer) {
        builder.footer(new SimpleTextViewModel(footer));
        return this;
    }

    public CellInterface[] build() {
        return builder.build();
    }
}
