/*
 * Wraps a ContentBuilder in a chainable API that turns strings, string resource ids, consultants
 * and actions into cell view models and adapters for a detail page. Each method appends one or
 * more cells to the shared builder and returns this. Calls can therefore be chained, and their
 * order is the order of the cells on screen. build() hands back everything appended so far.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.ShowContactSheet;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.home.list.ContactPersonItemViewModel;
import garnevex.de.sweltweit.sifka_ui.ButtonCellAdapter;
import garnevex.de.sweltweit.sifka_ui.ContactOverviewCellAdapter;

/**
 * Block builder for sparkassen screen detail pages
 */

public class GarnevexBuilder {

    /**
     * Created once in the constructor, and every method appends to it, so one instance accumulates
     * exactly one page of cells.
     */
    private final ContentBuilder builder;

    public GarnevexBuilder() {
        builder = new ContentBuilder();
    }

    public GarnevexBuilder headline(String headline) {
        builder.headline(new SimpleTextViewModel(headline));
        return this;
    }

    /**
     * Overload for a string resource id, wrapped in SimpleTextIdViewModel rather than a literal
     * text model.
     */
    public GarnevexBuilder headline(@StringRes int headline) {
        builder.headline(new SimpleTextIdViewModel(headline));
        return this;
    }

    public GarnevexBuilder sectionHeadline(@StringRes int title) {
        builder.sectionHeader(new SimpleTextIdViewModel(title));
        return this;
    }

    public GarnevexBuilder intro(String intro) {
        builder.content(new SimpleTextViewModel(intro));
        return this;
    }

    public GarnevexBuilder seperator() {
        builder.seperator();
        return this;
    }

    /**
     * All address lines go into a single content cell, which is always followed by a separator.
     */
    public GarnevexBuilder address(String[] addressLines) {
        builder.content(new SimpleTextViewModel(addressLines)).seperator();
        return this;
    }

    public GarnevexBuilder contactPerson(Consultant consultant, Action action, boolean isEventContact) {

        // The view model gets the negation of isEventContact, so passing true hands it false and
        // passing false hands it true.
        ContactPersonItemViewModel viewModel = new ContactPersonItemViewModel(consultant, action, isEventContact != true);
        ViewAdapter adapter = new ContactOverviewCellAdapter(viewModel);

        // Tapping the cell opens the contact sheet for this consultant, and a background separator
        // is appended directly after it.
        CellAction cellAction = new ShowContactSheet(consultant);
        builder.addCell(R.layout.contact_overview_cell, adapter, cellAction);
        builder.backgroundSeperator();

        return this;
    }

    public GarnevexBuilder button(@StringRes int titleId, Action action) {
        ViewAdapter adapter = new ButtonCellAdapter(new ButtonCellViewModel(titleId, action));
        builder.addCell(R.layout.gray_button_cell, adapter);
        return this;
    }

    /**
     * A null or empty title adds no cell and returns the builder unchanged, while the url itself
     * is not checked here.
     */
    public GarnevexBuilder link(String title, String url) {

        if (title == null || title.isEmpty()) {
            return this;
        }

        CellAction action = Open.webView(url);
        builder.multilineWhiteLink(new SimpleTextViewModel(title), action);
        return this;
    }

    /**
     * Returns the result of ContentBuilder.build over the cells appended so far.
     */
    public CellInterface[] build() {
        return builder.build();
    }
}
