/*
 * Assembles the ordered list of display cells for a screen through chained calls. Each public
 * method pairs a layout resource with a view adapter that wraps a view model, plus a cell action
 * (a new None when the cell does nothing on tap). It hands that triple to a CellCreator and
 * returns the builder, so calls can chain. build() returns whatever the creator has collected.
 * Expandable buttons and sections fill a nested builder that writes to its own creator, then copy
 * that creator's cells into this one. A counter cycles two tint colors so that consecutive colored
 * cells alternate.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.VisibilityToggle;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.None;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_view_model.AccordeonViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.ColorTextViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.ColorTextWithIconViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.CountryGermanCenterItemViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.ExtendableButtonViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.ExtendableSectionViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleCheckBoxViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextBoxViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;
import garnevex.de.sweltweit.base_logic.cell_view_model.SourceHTMLViewModelInterface;
import garnevex.de.sweltweit.model.SolutionChecklist;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;
import garnevex.de.sweltweit.sifka_ui.AccordeonAdapter;
import garnevex.de.sweltweit.sifka_ui.BadgedListViewAdapter;
import garnevex.de.sweltweit.sifka_ui.ButtonCellAdapter;
import garnevex.de.sweltweit.sifka_ui.CheckboxViewAdapter;
import garnevex.de.sweltweit.sifka_ui.ColorLinkAdapter;
import garnevex.de.sweltweit.sifka_ui.ColorLinkWithIconAdapter;
import garnevex.de.sweltweit.sifka_ui.CountryGermanCenterItemAdapter;
import garnevex.de.sweltweit.sifka_ui.EmptyAdapter;
import garnevex.de.sweltweit.sifka_ui.ExtendableButtonAdapter;
import garnevex.de.sweltweit.sifka_ui.ExtendableSectionAdapter;
import garnevex.de.sweltweit.sifka_ui.HTMLContentViewAdapter;
import garnevex.de.sweltweit.sifka_ui.HeadlineIdListItemAdapter;
import garnevex.de.sweltweit.sifka_ui.HeadlineListItemAdapter;
import garnevex.de.sweltweit.sifka_ui.ImageItemAdapter;
import garnevex.de.sweltweit.sifka_ui.LargeContentIdViewAdapter;
import garnevex.de.sweltweit.sifka_ui.LargeContentViewAdapter;
import garnevex.de.sweltweit.sifka_ui.LargeContentViewAdapter2;
import garnevex.de.sweltweit.sifka_ui.SimpleListViewAdapter;
import garnevex.de.sweltweit.sifka_ui.TextboxViewAdapter;
import garnevex.de.sweltweit.sifka_ui.TopInformationViewAdapter;
import garnevex.de.sweltweit.sifka_ui.VideoPreviewAdapter;
import garnevex.de.sweltweit.sifka_ui.WebViewContentAdapter;

/**
 * Holds no list of cells itself; all output goes through cellCreator, and only the color counter
 * is kept as per-builder state.
 */
public class ContentBuilder {
	/**
	 * Receives every cell added through this builder, and build() reads the cells back from it, so
	 * swapping the creator changes where the cells land.
	 */
	private CellCreator cellCreator;
	// counts colored cells so their colors alternate
	private int extendableSections;
	/**
	 * Palette indexed by the counter modulo its length: with two entries, counts 0, 1, 2 give
	 * primary, secondary, primary.
	 */
	private int[] extendableSectionColors = {R.color.primaryTintColor, R.color.secondaryTintColor};

	/**
	 * The sink the builder writes to: addCell takes single cells, addCells takes a nested
	 * builder's whole result, and getCells reads back what was collected.
	 */
	interface CellCreator {
		void addCell(int layout, @NonNull ViewAdapter adapter, @NonNull CellAction action);
		CellInterface[] getCells();
		void addCells(@NonNull CellInterface[] cells);
	}

	/**
	 * Callback that fills an expandable area; it receives a fresh ContentBuilder bound to the
	 * section's own creator, not the outer builder.
	 */
	public interface SectionContent {
		void create(@NonNull ContentBuilder builder);
	}

	/**
	 * Starts the color counter at zero, so the first colored cell on any builder, nested ones
	 * included, uses primaryTintColor.
	 */
	public ContentBuilder(@NonNull CellCreator cellCreator) {
		this.cellCreator = cellCreator;
		extendableSections = 0;
	}

	/**
	 * Top-level builders use a DefaultCellCreator as their sink.
	 */
	public ContentBuilder() {
		this(new DefaultCellCreator());
	}

	public ContentBuilder headline(@NonNull SimpleTextViewModelInterface newsElement) {
		return addCell(R.layout.headline, new HeadlineListItemAdapter(newsElement));
	}

	public ContentBuilder largeImage(@NonNull SimpleTextViewModelInterface model, @NonNull Open action) {
		return addCell(R.layout.image_cell, new ImageItemAdapter(model), action);
	}

	public ContentBuilder logo(@NonNull SimpleTextViewModelInterface model) {
		return addCell(R.layout.logo_cell, new ImageItemAdapter(model));
	}

	public ContentBuilder germanCenter(@NonNull CountryGermanCenterItemViewModel item) {
		// The tap target comes from the same item that is displayed, via its getGermanCenter().
		return addCell(R.layout.german_center, new CountryGermanCenterItemAdapter(item), Open.countryGermanCenter(item.getGermanCenter()));
	}

	/**
	 * Overload picked at compile time by the argument's static type; it uses the same layout as
	 * the text headline but the id-based adapter.
	 */
	public ContentBuilder headline(@NonNull SimpleTextIdViewModelInterface newsElement) {
		return addCell(R.layout.headline, new HeadlineIdListItemAdapter(newsElement));
	}

	public ContentBuilder middleHeadline(@NonNull SimpleTextViewModelInterface newsElement) {
		return addCell(R.layout.middle_headline, new HeadlineListItemAdapter(newsElement));
	}

	public ContentBuilder middleHeadline(@NonNull SimpleTextIdViewModelInterface newsElement) {
		return addCell(R.layout.middle_headline, new HeadlineIdListItemAdapter(newsElement));
	}

	public ContentBuilder subHeadline(@NonNull SimpleTextIdViewModelInterface headline) {
		return addCell(R.layout.sub_headline, new HeadlineIdListItemAdapter(headline));
	}

	public ContentBuilder topInformation(@NonNull LeftRightTextViewModelInterface info) {
		return addCell(R.layout.top_information_layout, new TopInformationViewAdapter(info));
	}

	public ContentBuilder verticalTopInformation(@NonNull LeftRightTextViewModelInterface info) {
		return addCell(R.layout.vertical_top_information_layout, new TopInformationViewAdapter(info));
	}

	public ContentBuilder bottomInformation(@NonNull LeftRightTextViewModelInterface bottomInfo) {
		return addCell(R.layout.bottom_information_layout, new TopInformationViewAdapter(bottomInfo));
	}

	public ContentBuilder content(@NonNull SimpleTextViewModelInterface content) {
		return addCell(R.layout.large_content, new LargeContentViewAdapter(content));
	}

	public ContentBuilder textBox(@NonNull SimpleTextBoxViewModelInterface textbox) {
		return addCell(R.layout.cell_textbox, new TextboxViewAdapter(textbox));
	}

	public ContentBuilder content(@NonNull SimpleTextIdViewModelInterface content) {
		return addCell(R.layout.large_content, new LargeContentIdViewAdapter(content));
	}

	/**
	 * Same adapter as content(SimpleTextViewModelInterface); only the layout differs, giving a
	 * gray background.
	 */
	public ContentBuilder contentOnGray(@NonNull SimpleTextViewModelInterface content) {
		return addCell(R.layout.gray_large_content, new LargeContentViewAdapter(content));
	}

	/**
	 * Shares the large_content layout with plain text and renders through the HTML adapter
	 * instead.
	 */
	public ContentBuilder html(@NonNull SimpleHTMLViewModelInterface html) {
		return addCell(R.layout.large_content, new HTMLContentViewAdapter(html));
	}

	public ContentBuilder video(@NonNull LeftRightTextViewModelInterface model, @NonNull Open action) {
		return addCell(R.layout.video_preview_cell, new VideoPreviewAdapter(model), action);
	}

	public ContentBuilder accordeon(@NonNull AccordeonViewModelInterface model) {
		// Reuses the video preview layout with an accordion adapter and no tap action.
		return addCell(R.layout.video_preview_cell, new AccordeonAdapter(model));
	}

	public ContentBuilder webViewHtml(@NonNull SourceHTMLViewModelInterface html) {
		return addCell(R.layout.large_html_content, new WebViewContentAdapter(html));
	}

	public ContentBuilder seperator() {
		return addCell(R.layout.seperator, new EmptyAdapter());
	}

	public ContentBuilder bulletpoint(@NonNull SimpleTextViewModelInterface point) {
		return addCell(R.layout.bulletpoint, new LargeContentViewAdapter(point));
	}

	public ContentBuilder bulletpointHTML(@NonNull SimpleHTMLViewModelInterface point) {
		// The HTML counterpart of bulletpoint: same layout, but LargeContentViewAdapter2 takes the
		// HTML model.
		return addCell(R.layout.bulletpoint, new LargeContentViewAdapter2(point));
	}

	public ContentBuilder posiviteCheckmark(@NonNull SimpleTextViewModelInterface content) {
		return addCell(R.layout.checkmark_green_cell, new LargeContentViewAdapter(content));
	}

	public ContentBuilder negativCheckmark(@NonNull SimpleTextViewModelInterface content) {
		return addCell(R.layout.checkmark_red_cell, new LargeContentViewAdapter(content));
	}

	public ContentBuilder footer(@NonNull SimpleTextViewModelInterface content) {
		return addCell(R.layout.outro_layout, new LargeContentViewAdapter(content));
	}

	public ContentBuilder footSpace() {
		return addCell(R.layout.foot_spacer, new EmptyAdapter());
	}

	public ContentBuilder sectionHeader(SimpleTextViewModelInterface header) {
		return addCell(R.layout.section_headline, new HeadlineListItemAdapter(header));
	}

	public ContentBuilder smallSectionHeader(SimpleTextViewModelInterface content) {
		return addCell(R.layout.small_section_headline, new HeadlineListItemAdapter(content));
	}

	public ContentBuilder sectionHeader(SimpleTextIdViewModelInterface header) {
		return addCell(R.layout.section_headline, new HeadlineIdListItemAdapter(header));
	}

	/**
	 * The solutionId itself is passed as the web view target, with a null mime type.
	 */
	public ContentBuilder solutionlink(SimpleTextViewModelInterface link, String solutionId) {
		return addCell(R.layout.risk_link_cell, new SimpleListViewAdapter(link), Open.webView(solutionId, null));
	}

	/**
	 * Only the exact string "application/pdf" opens a PDF viewer titled with the link text. Null
	 * or any other value, including "application/PDF", falls back to the web view with the mime
	 * type passed through.
	 */
	public ContentBuilder link(SimpleTextViewModelInterface link, String url, String mimeType) {
		if (mimeType != null && mimeType.equals("application/pdf")) {
			return addCell(R.layout.simple_list_view, new SimpleListViewAdapter(link), Open.pdf(link.getText(), url));
		}
		return addCell(R.layout.simple_list_view, new SimpleListViewAdapter(link), Open.webView(url, mimeType));
	}

	public ContentBuilder riskLink(SimpleTextViewModelInterface model, @Nullable String countryCode, @Nullable String disclaimerId,
								   String countryName, String lastChange) {
		return addCell(R.layout.risk_link_cell, new SimpleListViewAdapter(model), Open.riskLink(countryName, countryCode, disclaimerId, lastChange));
	}

	public ContentBuilder solutionsLink(SimpleTextViewModelInterface model, String countryCode, String countryName) {
		// Tapping opens the solutions for the given country code and name.
		return addCell(R.layout.risk_link_cell, new SimpleListViewAdapter(model), Open.sulutions(countryCode, countryName));
	}

	public ContentBuilder checkListLink(SimpleTextViewModelInterface model, ArrayList<SolutionChecklist> items, String title) {
		// Fixed filler values (two empty strings and -1) go to Open.checklist alongside the items
		// and title.
		return addCell(R.layout.risk_link_cell, new SimpleListViewAdapter(model), Open.checklist(items, title, "", -1, ""));
	}

	public ContentBuilder listLink(SimpleTextViewModelInterface model, Open open) {
		return addCell(R.layout.risk_link_cell, new SimpleListViewAdapter(model), open);
	}

	public ContentBuilder checkBox(SimpleCheckBoxViewModelInterface model) {
		return addCell(R.layout.checkbox_cell, new CheckboxViewAdapter(model));
	}

	public ContentBuilder link(SimpleTextViewModelInterface model, String url) {
		// Always passes a null mime type, so this overload always takes the web view branch of
		// link.
		return link(model, url, null);
	}

	public ContentBuilder riskLink(SimpleTextViewModelInterface model, @Nullable String countryCode,
								   String countryName, String lastChange) {
		// Convenience form that opens the risk link without a disclaimer id.
		return riskLink(model, countryCode, null, countryName, lastChange);
	}

	public ContentBuilder multilineLink(SimpleTextViewModelInterface model, CellAction cellAction) {
		return addCell(R.layout.multiline_list_view, new SimpleListViewAdapter(model), cellAction);
	}

	public ContentBuilder backgroundSeperator() {
		return addCell(R.layout.background_seperator, new EmptyAdapter());
	}

	public ContentBuilder grayLink(SimpleTextViewModelInterface model, CellAction action) {
		return addCell(R.layout.gray_link_layout, new SimpleListViewAdapter(model), action);
	}

	public ContentBuilder inactiveGrayLink(SimpleTextViewModelInterface model, CellAction action) {
		return addCell(R.layout.inactive_gray_link_layout, new SimpleListViewAdapter(model), action);
	}

	public ContentBuilder whiteLink(SimpleTextViewModelInterface model, CellAction action) {
		return addCell(R.layout.white_link_cell, new SimpleListViewAdapter(model), action);
	}

	public ContentBuilder badgeLink(LeftRightTextViewModelInterface model, CellAction action) {
		return addCell(R.layout.badged_white_link_cell, new BadgedListViewAdapter(model), action);
	}

	public ContentBuilder multilineWhiteLink(SimpleTextViewModelInterface model, CellAction action) {
		return addCell(R.layout.multiline_white_link_cell, new SimpleListViewAdapter(model), action);
	}

	/**
	 * Reads the color before incrementing. A call with the counter at 3 gets secondaryTintColor (3
	 * % 2 = 1) and leaves the counter at 4. The counter is shared with colorLinkWithIcon,
	 * extendabeButton and extendableSection.
	 */
	public ContentBuilder colorLink(@StringRes int title, CellAction action) {
		ColorTextViewModel model = new ColorTextViewModel(title, extendableSectionColors[extendableSections % extendableSectionColors.length]);
		extendableSections++;
		return addCell(R.layout.color_link, new ColorLinkAdapter(model), action);
	}

	public ContentBuilder colorLinkWithIcon(@StringRes int title, @DrawableRes int icon, CellAction action) {
		// Same color cycling as colorLink, with an icon resource added to the view model.
		ColorTextWithIconViewModel model = new ColorTextWithIconViewModel(title, icon, extendableSectionColors[extendableSections % extendableSectionColors.length]);
		extendableSections++;
		return addCell(R.layout.color_link_icon, new ColorLinkWithIconAdapter(model), action);
	}

	public ContentBuilder button(ButtonCellViewModel viewModel) {
		// Writes to cellCreator directly with a None action; this is equivalent to addCell(layout,
		// adapter).
		cellCreator.addCell(R.layout.button_cell, new ButtonCellAdapter(viewModel), new None());
		return this;
	}

	public ContentBuilder grayButton(ButtonCellViewModel viewModel) {
		cellCreator.addCell(R.layout.gray_button_cell, new ButtonCellAdapter(viewModel), new None());
		return this;
	}

	/**
	 * The VisibilityToggle built from isExtended goes both to the header view model and to the
	 * nested creator, so the header and the content share one toggle object. The header layout and
	 * adapter are given to that creator, not to this builder.
	 */
	public ContentBuilder extendabeButton(@StringRes int title, @Nullable SectionContent content, @NonNull HomeViewState.ExtensionState isExtended, @Nullable Integer usedResiliencePoints, int maxResiliencePoints) {
		VisibilityToggle visibilityToggle = new VisibilityToggle(isExtended);
		ExtendableButtonViewModel buttonModel = new ExtendableButtonViewModel(title, extendableSectionColors[extendableSections % extendableSectionColors.length], visibilityToggle, usedResiliencePoints, maxResiliencePoints);
		CellCreator creator = new ExtendableCellCreator(R.layout.extendable_button, new ExtendableButtonAdapter(buttonModel), visibilityToggle);
		if (content != null) {
			// The nested builder writes into creator, so the cells that content.create adds go
			// there instead of into this builder's creator.
			ContentBuilder builder = new ContentBuilder(creator);
			content.create(builder);
		}
		// Without this copy, the header and its content would stay in the nested creator and never
		// reach build(). With null content, only what creator already holds is copied.
		cellCreator.addCells(creator.getCells());
		// Incremented after the color is read on the model line above, so the next colored cell
		// alternates. The nested builder has its own counter, unaffected by this one.
		++extendableSections;
		return this;
	}

	public ContentBuilder extendableSection(String title, @Nullable SectionContent content, @NonNull HomeViewState.ExtensionState isExtended) {
		VisibilityToggle visibilityToggle = new VisibilityToggle(isExtended);
		// Uses fixed light_gray rather than the palette, yet the counter still advances below.
		ExtendableSectionViewModel buttonModel = new ExtendableSectionViewModel(title, R.color.light_gray, visibilityToggle);
		CellCreator creator = new ExtendableSectionCreator(R.layout.extendable_section, new ExtendableSectionAdapter(buttonModel), visibilityToggle);
		if (content != null) {
			ContentBuilder builder = new ContentBuilder(creator);
			content.create(builder);
		}
		cellCreator.addCells(creator.getCells());
		// Because the counter advances here, a colorLink at count 0 (primary) followed by this
		// section and then another colorLink gives primary again at count 2.
		++extendableSections;
		return this;
	}

	public ContentBuilder button(@StringRes int titleId, @NonNull Action action) {
		// Wraps the Action in a new ButtonCellViewModel, uses the gray button layout, and gets a
		// None cell action because the button handles the action itself.
		return addCell(R.layout.gray_button_cell, new ButtonCellAdapter(new ButtonCellViewModel(titleId, action)));
	}


	/**
	 * The funnel most methods go through. It is public, so callers can add layouts that have no
	 * dedicated method here.
	 */
	public ContentBuilder addCell(int layout, @NonNull ViewAdapter adapter, @NonNull CellAction action) {
		cellCreator.addCell(layout, adapter, action);
		return this;
	}

	public ContentBuilder addCell(int layout, @NonNull ViewAdapter adapter) {
		// Defaults the action to a new None, so every cell gets a non-null action even when it has
		// no tap target.
		return addCell(layout, adapter, new None());
	}

	/**
	 * Reads from the creator rather than a stored list, so the result includes every cell added so
	 * far, along with those copied in from nested sections.
	 */
	public CellInterface[] build() {
		return cellCreator.getCells();
	}
}
