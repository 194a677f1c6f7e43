/*
 * Builds the list of cells for country report screens. Each public adder wraps its arguments in a
 * view model or cell adapter, hands it to one private ContentBuilder, and returns this so calls
 * can be chained; build then returns that builder's cells. Composite adders such as paragraphs,
 * risk and the checkmark methods call the simpler adders in a fixed order, for example header,
 * then gauge, then bullets. Extendable sections pass a SectionContent object whose create method
 * adds the section's cells to the ContentBuilder it receives. ExtendableCellBuilder maps solution
 * items by type, and ExtendableCheckboxCellBuilder turns checklist items into checkboxes.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.ShowContactSheet;
import garnevex.de.sweltweit.base_logic.cell_view_model.AccordeonViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.CountryGermanCenterItemViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleCheckboxViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextboxViewModel;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.Coordinate;
import garnevex.de.sweltweit.model.CountryGermanCenter;
import garnevex.de.sweltweit.model.CountryInformation;
import garnevex.de.sweltweit.model.CountryReportParagraph;
import garnevex.de.sweltweit.model.CountryReportParagraphBulletpoints;
import garnevex.de.sweltweit.model.CountryReportParagraphText;
import garnevex.de.sweltweit.model.SolutionChecklistItem;
import garnevex.de.sweltweit.model.SolutionsContentItem;
import garnevex.de.sweltweit.model.SolutionsStart;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.country_report.cell_view_model.GaugeCellViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;
import garnevex.de.sweltweit.sifka_logic.home.list.ContactPersonItemViewModel;
import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;
import garnevex.de.sweltweit.sifka_ui.ButtonCellAdapter;
import garnevex.de.sweltweit.sifka_ui.ContactCellAdapter;
import garnevex.de.sweltweit.sifka_ui.GaugeViewAdapter;

public class CountryReportContentBuilder {
    /**
     * Every adder writes into this one ContentBuilder, and build reads the result from it.
     */
    private final ContentBuilder builder = new ContentBuilder();

    public CountryReportContentBuilder(){}


    public CountryReportContentBuilder germanCenter(CountryGermanCenter center) {
        CountryGermanCenterItemViewModel viewModel = new CountryGermanCenterItemViewModel(center);
        builder.germanCenter(viewModel);
        return this;
    }

    public CountryReportContentBuilder largeImage(String link, Open out) {
        SimpleTextViewModel viewModel = new SimpleTextViewModel(link);
        builder.largeImage(viewModel, out);
        return this;
    }

    public CountryReportContentBuilder logo(String link) {
        SimpleTextViewModel viewModel = new SimpleTextViewModel(link);

        builder.logo(viewModel);
        return this;
    }

    public CountryReportContentBuilder headline(String text) {

        SimpleTextViewModel viewModel = new SimpleTextViewModel(text);

        builder.headline(viewModel);
        return this;
    }

    public CountryReportContentBuilder headline(@StringRes int text) {

        SimpleTextIdViewModel viewModel = new SimpleTextIdViewModel(text);

        builder.headline(viewModel);
        return this;
    }

    public CountryReportContentBuilder content(String text) {

        SimpleTextViewModel viewModel = new SimpleTextViewModel(text);

        builder.content(viewModel);
        return this;
    }

    public CountryReportContentBuilder textbox(String optionalText, CheckListViewModel.TextboxListener listener) {
        SimpleTextboxViewModel viewModel = new SimpleTextboxViewModel(optionalText, listener);
        builder.textBox(viewModel);
        return this;
    }

    public CountryReportContentBuilder content(@StringRes int text) {

        SimpleTextIdViewModel viewModel = new SimpleTextIdViewModel(text);

        builder.content(viewModel);
        return this;
    }

    /**
     * The third SimpleHTMLViewModel argument is always true here, in bulletpointHtml and in the
     * entry case below; onLinkRequested is passed on for links inside the HTML.
     */
    public CountryReportContentBuilder html(String html, LinkAction onLinkRequested) {
        SimpleHTMLViewModel viewModel = new SimpleHTMLViewModel(html, onLinkRequested, true);

        builder.html(viewModel);
        return this;
    }

    /**
     * The view model takes the title first and the text second, which is the reverse of this
     * method's parameter order.
     */
    public CountryReportContentBuilder video(String text, String title, Open open) {
        LeftRightTextViewModel viewModel = new LeftRightTextViewModel(title, text);

        builder.video(viewModel, open);
        return this;
    }

    /**
     * As in video, the title and text swap places when they are passed to the view model.
     */
    public CountryReportContentBuilder accordeon(String text, String title) {
        AccordeonViewModel viewModel = new AccordeonViewModel(title, text);

        builder.accordeon(viewModel);
        return this;
    }

    /**
     * A null or empty list adds nothing. Otherwise each item becomes a checklist link whose shown
     * text and third argument are both its label, with its checklist passed along.
     */
    public CountryReportContentBuilder checkListLinks(ArrayList<SolutionsContentItem> items) {

        if (items == null || items.size() == 0) {
            return this;
        }

        for (SolutionsContentItem item :
                items) {
            SimpleTextViewModel viewModel = new SimpleTextViewModel(item.label);

            builder.checkListLink(viewModel, item.checklist, item.label);
    }


        return this;
    }

    /**
     * This single-item form of checkListLinks has no null guard, so item must be non-null because
     * item.label is read directly.
     */
    public CountryReportContentBuilder checkListLink(SolutionsContentItem item) {



            SimpleTextViewModel viewModel = new SimpleTextViewModel(item.label);

            builder.checkListLink(viewModel, item.checklist, item.label);


        return this;
    }

    public CountryReportContentBuilder listLink(String text, Open open) {

        SimpleTextViewModel viewModel = new SimpleTextViewModel(text);

        builder.listLink(viewModel, open);
        return this;
    }

    public CountryReportContentBuilder solutionsLinks(List<SolutionsStart> items, String country) {

        if (items == null || items.size() == 0) {
            return this;
        }

        for (SolutionsStart item :
                items) {
            // The cell shows only the item title, while contentText, which is sent with the
            // filename, gets the country appended unless country is null or exactly "global". For
            // example, title "Export" with country "Brazil" gives "Export Brazil", and with
            // "global" it gives just "Export".
            String contentText = item.title;
            if (country != null && !country.equals("global")) {
                contentText += " " + country;
            }
            SimpleTextViewModel viewModel = new SimpleTextViewModel(item.title);

            builder.solutionsLink(viewModel, item.filename, contentText);
        }

        return this;
    }

    public CountryReportContentBuilder checkBox(String title, String description, Boolean state, SimpleCheckboxViewModel.CheckListListener checkListListener, CheckListViewModel.CheckBoxClickListener checkBoxClickListener) {

        builder.checkBox(new SimpleCheckboxViewModel(title, description, state, checkListListener, checkBoxClickListener));

        return this;
    }



    /**
     * A null array adds nothing. Each element is dispatched by its runtime type: bullet paragraphs
     * become a header, bullets and a foot spacer, and text paragraphs become a header and content.
     * A null element or any other subtype fails both instanceof checks and adds no cells.
     */
    public CountryReportContentBuilder paragraphs(CountryReportParagraph[] paragraphs){
        if(paragraphs == null){
            return this;
        }

        for (CountryReportParagraph paragraph: paragraphs
             ) {

            if(paragraph instanceof  CountryReportParagraphBulletpoints ){
                bulletpointParagraph((CountryReportParagraphBulletpoints)paragraph);
            }
            if(paragraph instanceof CountryReportParagraphText){
              textParagraph((CountryReportParagraphText)paragraph);
            }
        }
        return this;
    }

    /**
     * Only bullet paragraphs produce cells; a null or text paragraph fails instanceof and the
     * method returns unchanged. The headline becomes a section header, followed by one positive
     * checkmark cell per bullet and no foot spacer.
     */
    public CountryReportContentBuilder positiveCheckmarks(CountryReportParagraph paragraph){
        if(!(paragraph instanceof  CountryReportParagraphBulletpoints )){
            return this;
        }

        CountryReportParagraphBulletpoints bullets = (CountryReportParagraphBulletpoints)paragraph;
        sectionHeader(bullets.headline);

        for (String bulletpoint: bullets.bulletpoints
             ) {
            builder.posiviteCheckmark(new SimpleTextViewModel(bulletpoint));
        }

        return this;
    }

    /**
     * Follows the same steps as positiveCheckmarks, but each bullet becomes a negative checkmark
     * cell.
     */
    public CountryReportContentBuilder negativeCheckmarks(CountryReportParagraph paragraph){
        if(!(paragraph instanceof  CountryReportParagraphBulletpoints )){
            return this;
        }

        CountryReportParagraphBulletpoints bullets = (CountryReportParagraphBulletpoints)paragraph;
        sectionHeader(bullets.headline);

        for (String bulletpoint: bullets.bulletpoints
             ) {
            builder.negativCheckmark(new SimpleTextViewModel(bulletpoint));
        }

        return this;
    }

    public CountryReportContentBuilder sectionHeader(String text) {
        builder.sectionHeader(new SimpleTextViewModel(text));
        return this;
    }

    /**
     * Adds the cell directly with the contact layout; the cell's action is a ShowContactSheet for
     * the same consultant, while action goes into the item view model.
     */
    public CountryReportContentBuilder contactPerson(Consultant consultant, Action action) {
        builder.addCell(R.layout.contact_cell, new ContactCellAdapter(new ContactPersonItemViewModel(consultant, action)), new ShowContactSheet(consultant));
        return this;

    }

    public CountryReportContentBuilder sectionHeader(@StringRes int text) {
        builder.sectionHeader(new SimpleTextIdViewModel(text));
        return this;
    }

    /**
     * The section's cells are not created here. The ExtendableCellBuilder goes to
     * ContentBuilder.extendableSection together with the title and extension state, and its create
     * method adds the cells to whichever ContentBuilder it receives.
     */
    public CountryReportContentBuilder extendableSection(String title, ArrayList<SolutionsContentItem> items, HomeViewState.ExtensionState extensionState, OpenLinkAction openLinkAction) {
        ExtendableCellBuilder cellBuilder = new ExtendableCellBuilder(items, openLinkAction);
        builder.extendableSection(title, cellBuilder, extensionState);
        return this;
    }

    /**
     * Works like extendableSection, but the content object builds checkboxes, and eng chooses the
     * English labels and descriptions.
     */
    public CountryReportContentBuilder extendableCheckboxSection(String title, ArrayList<SolutionChecklistItem> items, HomeViewState.ExtensionState extensionState, boolean eng, CheckListViewModel.CheckListListener checkListListener, CheckListViewModel.CheckBoxClickListener checkBoxClickListener) {
        ExtendableCheckboxCellBuilder cellBuilder = new ExtendableCheckboxCellBuilder(items, eng, checkListListener, checkBoxClickListener);
        builder.extendableSection(title, cellBuilder, extensionState);
        return this;
    }

    public CountryReportContentBuilder smallSectionHeader(String text) {
        builder.smallSectionHeader(new SimpleTextViewModel(text));
        return this;
    }

    public CountryReportContentBuilder footer(String text) {
        builder.footer(new SimpleTextViewModel(text));
        return this;
    }

    public CountryReportContentBuilder footSpacer(){
        builder.footSpace();
        return this;
    }

    /**
     * texts must be non-null because it is iterated directly; each string becomes its own bullet
     * cell through bulletpoint, in array order.
     */
    public CountryReportContentBuilder bulletpoints(String[] texts) {
        for (String bulletpoitn : texts)
            bulletpoint(bulletpoitn);
        return this;
    }

    public CountryReportContentBuilder bulletpoint(String text) {
        builder.bulletpoint(new SimpleTextViewModel(text));
        return this;
    }

    public CountryReportContentBuilder bulletpointHtml(String html, LinkAction onLinkRequested) {
        builder.bulletpointHTML(new SimpleHTMLViewModel(html, onLinkRequested, true));
        return this;
    }

    /**
     * A null or empty array adds nothing. Each information becomes a risk link that shows its
     * title, with its url, title and the given type passed along.
     */
    public CountryReportContentBuilder riskLinks(CountryInformation[] informations, String type) {

        if (informations == null || informations.length == 0) {
            return this;
        }

        for (CountryInformation information :
                informations) {
            SimpleTextViewModel viewModel = new SimpleTextViewModel(information.title);

            builder.riskLink(viewModel, information.url, information.title, type);
        }
        return this;
    }

    /**
     * A null or empty array adds nothing; each entry shows its title and passes its url as the
     * link target.
     */
    public CountryReportContentBuilder links(CountryInformation[] informations) {

        if (informations == null || informations.length == 0) {
            return this;
        }

        for (CountryInformation information :
                informations) {
            SimpleTextViewModel viewModel = new SimpleTextViewModel(information.title);

            builder.link(viewModel, information.url);
        }
        return this;
    }

    public CountryReportContentBuilder seperator() {
        builder.seperator();
        return this;
    }

    public CountryReportContentBuilder backgroundSeperator() {
        builder.backgroundSeperator();
        return this;
    }

    /**
     * TextUtils.split cuts at every comma without trimming, so "a, b" gives "a" and " b", and an
     * empty text gives an empty array. The same parts feed both the multiline text and
     * Open.mapsView together with the coordinate.
     */
    public CountryReportContentBuilder address(String text, Coordinate coordinate){
        String[] parts = TextUtils.split(text, ",");

        builder.multilineWhiteLink(new SimpleTextViewModel(parts), Open.mapsView(parts, coordinate));
        return this;
    }

    /**
     * One string serves as both the shown label and the link target.
     */
    public CountryReportContentBuilder link(String text){

        builder.link(new SimpleTextViewModel(text), text);
        return this;
    }

    /**
     * The url comes first here and the text second, while the builder takes the label before the
     * url.
     */
    public CountryReportContentBuilder link(String url, String text){

        builder.link(new SimpleTextViewModel(text), url);
        return this;
    }

    /**
     * The cell is added without a cell action; action goes into the button's view model instead.
     */
    public CountryReportContentBuilder button(@StringRes int text, Action action){
        builder.addCell(R.layout.gray_button_cell, new ButtonCellAdapter(new ButtonCellViewModel(text, action)));

        return this;
    }

    /**
     * A null or non-bullet paragraph adds nothing. Cells are added as the header, then the gauge
     * for risk, then one bullet per point, with no foot spacer, unlike the bullet case in
     * paragraphs.
     */
    public CountryReportContentBuilder risk(CountryReportParagraph paragraph, int risk){
        if(!(paragraph instanceof CountryReportParagraphBulletpoints)){
            return this;
        }

        CountryReportParagraphBulletpoints bulltes = (CountryReportParagraphBulletpoints)paragraph;

        sectionHeader(bulltes.headline);
        gaugeView(risk);

        for (String bullte : bulltes.bulletpoints
                ) {
            bulletpoint(bullte);
        }

        return this;
    }

    /**
     * The risk value goes into the gauge view model unchanged.
     */
    public CountryReportContentBuilder gaugeView(int risk){
        builder.addCell(R.layout.gauge_cell, new GaugeViewAdapter(new GaugeCellViewModel(risk)));
        return this;
    }


    public CellInterface[] build() {
        return builder.build();
    }

    /**
     * Ends with a foot spacer after the bullets; textParagraph adds none, so text paragraphs sit
     * directly against whatever follows.
     */
    private void bulletpointParagraph(CountryReportParagraphBulletpoints bullets){
        sectionHeader(bullets.headline);

        for (String bulletpoint: bullets.bulletpoints
        ) {
            bulletpoint(bulletpoint);
        }

        footSpacer();
    }

    private void textParagraph(CountryReportParagraphText text){
        sectionHeader(text.headline);

        content(text.text);
    }

    /**
     * Passed to Html.fromHtml for contact request content. When it is called with an opening li,
     * it appends a newline, a space, a bullet and a tab; with a closing ul, it appends a newline
     * after the list. Every other tag or direction adds nothing.
     */
    class UlTagHandler implements Html.TagHandler {
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) {
                output.append("\n");
            }
            if (tag.equals("li") && opening) {
                output.append("\n \u2022 \t");
            }
        }
    }

    /**
     * Section content for solution items; it keeps the items and the link action until create is
     * called.
     */
    class ExtendableCellBuilder implements ContentBuilder.SectionContent{

        final ArrayList<SolutionsContentItem> items;
        private final OpenLinkAction openLinkAction;

        ExtendableCellBuilder(ArrayList<SolutionsContentItem> items, OpenLinkAction onLinkRequested) {
            this.items = items;
            this.openLinkAction = onLinkRequested;
        }

        @Override
        public void create(ContentBuilder builder) {
            for(SolutionsContentItem item: items){
                // The string switch maps item.type to cells: document, faq and webview become
                // solution links to the url; entry gives an optional small header plus the HTML
                // description; checklist gives a checklist link; contactrequest gives a list link
                // to a business partner inquiry. Any other type adds nothing.
                switch (item.type){
                    case "document":
                    case "faq":
                    case "webview":
                        builder.solutionlink(new SimpleTextViewModel(item.label), item.url);
                        break;

                    case "entry":

                        // Entries with an empty label skip the header but still show their
                        // description.
                        if(!item.label.isEmpty()){
                            builder.smallSectionHeader(new SimpleTextViewModel(item.label));
                        }

                        builder.html(new SimpleHTMLViewModel(item.description, openLinkAction, true));

                        break;

                    case "checklist":
                        builder.checkListLink(new SimpleTextViewModel(item.label), item.checklist, item.label);
                        break;

                    case "contactrequest":
                        // Raw newlines are turned into <br> before parsing because HTML parsing
                        // treats them as plain whitespace; the Spanned result is then flattened to
                        // a String for the inquiry.
                        Spanned text = Html.fromHtml(item.content.replaceAll("\n", "<br>"),null,new UlTagHandler());

                        // The first two inquiry arguments are empty strings; only the converted
                        // content is passed.
                        builder.listLink(new SimpleTextViewModel(item.label), Open.businessPartnerInquiry("", "", String.valueOf(new SpannableString(text))));
                        break;

                }
            }
        }
    }

    /**
     * Section content for checklist items. en_selected is fixed at construction and chooses the
     * language for every item.
     */
    class ExtendableCheckboxCellBuilder implements ContentBuilder.SectionContent{
        final ArrayList<SolutionChecklistItem> items;
        final boolean en_selected;
        final CheckListViewModel.CheckListListener listener;
        final CheckListViewModel.CheckBoxClickListener clickListener;

        ExtendableCheckboxCellBuilder(ArrayList<SolutionChecklistItem> items, boolean eng, CheckListViewModel.CheckListListener listener, CheckListViewModel.CheckBoxClickListener clickListener) {
            this.items = items;
            this.en_selected = eng;
            this.listener = listener;
            this.clickListener = clickListener;
        }


        @Override
        public void create(ContentBuilder builder) {
            for(SolutionChecklistItem item: items){
                    // Each checkbox callback is a lambda that adds the item's uid, so the shared
                    // listener can tell which item changed; the same click listener is passed
                    // unchanged to every checkbox.
                    builder.checkBox(new SimpleCheckboxViewModel(
                            en_selected ? item.label_en : item.label,
                            en_selected ? item.description_en : item.description,
                            item.checked,
                            checked -> listener.checked(item.uid,checked),
                            clickListener));
            }
        }
    }
}
