/*
 * Pairs a fixed text with a CheckListViewModel.TextboxListener for a text box cell and returns
 * both unchanged.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;

public class SimpleTextboxViewModel implements SimpleTextBoxViewModelInterface {

    private final String text;

    private CheckListViewModel.TextboxListener clickListener;

    public SimpleTextboxViewModel(String text, CheckListViewModel.TextboxListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public CheckListViewModel.TextboxListener getClickListener() {
        return clickListener;
    }

    /**
     * Callback type taking a Boolean checked value, separate from
     * SimpleCheckboxViewModel.CheckListListener, which has the same shape.
     */
    public interface CheckListListener {
        void checked(Boolean checked);
    }
}
