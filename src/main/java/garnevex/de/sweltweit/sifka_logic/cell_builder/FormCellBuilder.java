/*
 * Assembles the cells of a form screen through chained calls: each method wraps a view model in an
 * adapter, hands it with a layout resource to a DefaultCellCreator owned by this builder, and
 * returns the builder so the next call can follow. Cells are handed to the creator in the order
 * the methods are called, so call order sets their order in the form. Every cell gets a None
 * action, so input and taps are handled by the adapters and view models, which receive the
 * TextValue, BoolValue, Action or LinkAction passed in. build returns whatever the creator's
 * getCells yields.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import android.text.InputType;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.None;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.form.form_values.BoolValue;
import garnevex.de.sweltweit.sifka_logic.form.form_values.TextValue;
import garnevex.de.sweltweit.sifka_logic.form.list.BooleanViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.EditTextViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.FormOption;
import garnevex.de.sweltweit.sifka_logic.form.list.InquiryLegalTextViewModel;
import garnevex.de.sweltweit.sifka_logic.form.list.OptionsViewModel;
import garnevex.de.sweltweit.sifka_ui.ButtonCellAdapter;
import garnevex.de.sweltweit.sifka_ui.EditTextAdapter;
import garnevex.de.sweltweit.sifka_ui.EmptyAdapter;
import garnevex.de.sweltweit.sifka_ui.HeadlineListItemAdapter;
import garnevex.de.sweltweit.sifka_ui.LargeContentViewAdapter;
import garnevex.de.sweltweit.sifka_ui.RadioButtonCellAdapter;
import garnevex.de.sweltweit.sifka_ui.WebViewContentAdapter;
import garnevex.de.sweltweit.sifka_ui.webview.SwitchButtonAdapter;

public class FormCellBuilder {

    /**
     * One creator per builder, collecting the cells added by the methods below until build is
     * called.
     */
    private final DefaultCellCreator cellCreator;

    public FormCellBuilder() {
        cellCreator = new DefaultCellCreator();
    }

    public FormCellBuilder headline(@StringRes int headlineRes) {
        cellCreator.addCell(R.layout.headline, new HeadlineListItemAdapter(new SimpleTextViewModel(headlineRes)), new None());
        return this;
    }

    public FormCellBuilder content(@StringRes int contentRes) {
        cellCreator.addCell(R.layout.large_content, new LargeContentViewAdapter(new SimpleTextViewModel(contentRes)), new None());
        return this;
    }

    /**
     * Plain text field that capitalises each word; the input type is a bitmask, so TYPE_CLASS_TEXT
     * and a flag are joined with bitwise or.
     */
    public FormCellBuilder textEdit(@StringRes int hint, TextValue formValue) {
        return textEdit(hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, formValue);
    }

    /**
     * Same text class, with the email address variation in place of word capitalisation.
     */
    public FormCellBuilder emailEdit(@StringRes int hint, TextValue formValue) {
        return textEdit(hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, formValue);
    }

    /**
     * Phone class alone, without any text flags.
     */
    public FormCellBuilder phoneEdit(@StringRes int hint, TextValue formValue) {
        return textEdit(hint, InputType.TYPE_CLASS_PHONE, formValue);
    }

    /**
     * Shared by the three public field methods, which differ only in the input type they pass
     * here; all three use the single-line text_edit_cell layout.
     */
    private FormCellBuilder textEdit(@StringRes int hint, int inputType, TextValue formValue) {
        cellCreator.addCell(
                R.layout.text_edit_cell,
                new EditTextAdapter(
                    new EditTextViewModel(
                            hint, inputType, formValue
                    )
                ),
                new None());
        return this;
    }

    /**
     * Multi-line field with sentence capitalisation in the larger layout; unlike textEdit, it
     * passes an extra true to EditTextViewModel.
     */
    public FormCellBuilder largeTextEdit(@StringRes int hint, TextValue formValue) {
        cellCreator.addCell(
                R.layout.large_text_edit_cell,
                new EditTextAdapter(
                    new EditTextViewModel(
                            hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE, formValue, true
                    )
                ),
                new None());
        return this;
    }

    /**
     * The options array and the TextValue are both handed to OptionsViewModel, which the radio
     * adapter then displays.
     */
    public FormCellBuilder radioButton(FormOption[] options, TextValue formValue) {
        cellCreator.addCell(
            R.layout.radio_button_cell,
            new RadioButtonCellAdapter(new OptionsViewModel(-1, options, formValue)),
            new None()
        );
        return this;
    }

    public FormCellBuilder switchButton(@StringRes int label, BoolValue formValue) {
        final BooleanViewModel viewModel = new BooleanViewModel(label, formValue);
        cellCreator.addCell(
            R.layout.switch_cell,
            new SwitchButtonAdapter(viewModel),
            new None()
        );
        return this;
    }

    /**
     * Both separators carry no data, so they use EmptyAdapter and differ only in layout.
     */
    public FormCellBuilder seperator() {
        cellCreator.addCell(R.layout.seperator, new EmptyAdapter(), new None());
        return this;
    }

    public FormCellBuilder backgroundSeperator() {
        cellCreator.addCell(R.layout.background_seperator, new EmptyAdapter(), new None());
        return this;
    }

    /**
     * The Action goes into the view model rather than the cell action, which stays None.
     */
    public FormCellBuilder button(@StringRes int label, Action action) {
        cellCreator.addCell(R.layout.button_cell, new ButtonCellAdapter(new ButtonCellViewModel(label, action)), new None());
        return this;
    }

    /**
     * Takes a literal text string rather than a resource id and shows it through the WebView
     * adapter; the LinkAction travels inside the view model.
     */
    public FormCellBuilder html(String text, LinkAction action) {
        final InquiryLegalTextViewModel vm = new InquiryLegalTextViewModel(text, action);
        cellCreator.addCell(
                R.layout.large_html_content,
                new WebViewContentAdapter(vm),
                new None()
        );
        return this;
    }

    public CellInterface[] build() {
        return cellCreator.getCells();
    }
}
