package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;

/**
 * Contract for a checkbox cell: its text, help text, a readable and writable checked state, and
 * two listener types the cell can use.
 */
public interface SimpleCheckBoxViewModelInterface {

    String getText();
    String getHelpText();
    Boolean getChecked();
    void setChecked(Boolean newState);
    SimpleCheckboxViewModel.CheckListListener getListener();
    CheckListViewModel.CheckBoxClickListener getClickListener();
}
