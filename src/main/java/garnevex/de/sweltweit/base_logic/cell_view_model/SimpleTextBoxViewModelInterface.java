package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;

/**
 * Contract for a text box cell: its text and a CheckListViewModel.TextboxListener callback.
 */
public interface SimpleTextBoxViewModelInterface {

    String getText();
    CheckListViewModel.TextboxListener getClickListener();
}
