/*
 * Chainable builder for the terms-of-service screen: headlines, a subheadline, HTML content, gray
 * buttons and switch cells. Each call appends to one ContentBuilder in call order and returns
 * this, and build() returns the collected cells.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.None;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.form.form_values.BoolValue;
import garnevex.de.sweltweit.sifka_logic.form.list.BooleanViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_ui.webview.SwitchButtonAdapter;

/**
 * Block builder for the tos screen
 */

public class TermsOfServiceCellBuilder {

    /**
     * Single ContentBuilder shared by all calls on this instance.
     */
    private final ContentBuilder builder;

    public TermsOfServiceCellBuilder() {
        builder = new ContentBuilder();
    }

    public TermsOfServiceCellBuilder headline(@StringRes int title) {
        builder.headline(new SimpleTextIdViewModel(title));
        return this;
    }

    public TermsOfServiceCellBuilder headline(String headline) {
        builder.headline(new SimpleTextViewModel(headline));
        return this;
    }

    public TermsOfServiceCellBuilder subheadline(@StringRes int id) {
        builder.subHeadline(new SimpleTextIdViewModel(id));
        return this;
    }

    /**
     * Content is rendered as an HTML cell, with link taps routed to linkAction and false passed as
     * the view model's third argument.
     */
    public TermsOfServiceCellBuilder content(String content, LinkAction linkAction) {
        builder.html(new SimpleHTMLViewModel(content, linkAction, false));
        return this;
    }

    public TermsOfServiceCellBuilder button(@StringRes int titleId, Action action) {
        // Uses ContentBuilder.grayButton directly rather than building a ButtonCellAdapter by hand
        // as the other builders do.
        builder.grayButton(new ButtonCellViewModel(titleId, action));
        return this;
    }

    public TermsOfServiceCellBuilder switchButton(@StringRes int titleId, BoolValue value) {
        // The switch is bound to the given BoolValue through BooleanViewModel.
        BooleanViewModel viewModel = new BooleanViewModel(titleId, value);
        // The cell action is None, so tapping the row itself triggers no cell action; only the
        // switch adapter reacts.
        builder.addCell(R.layout.switch_cell, new SwitchButtonAdapter(viewModel), new None());
        return this;
    }

    public CellInterface[] build() {
        return builder.build();
    }
}
