/*
 * Holds a checkbox cell's text, help text and checked state together with two listeners. The
 * checked state is the only value that changes after construction; setChecked only stores the new
 * value and notifies neither listener, so code that flips the box must call the listeners itself.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;

public class SimpleCheckboxViewModel implements SimpleCheckBoxViewModelInterface {

    private final String text;
    private final String helpText;
    /**
     * Boxed Boolean, so it is null if the constructor or setChecked received null.
     */
    private Boolean checked;
    private CheckListListener listener;
    private CheckListViewModel.CheckBoxClickListener clickListener;


    public SimpleCheckboxViewModel(String text, String helpText, Boolean checked, CheckListListener listener, CheckListViewModel.CheckBoxClickListener clickListener) {
        this.text = text;
        this.helpText = helpText;
        this.checked = checked;
        this.listener = listener;
        this.clickListener = clickListener;
    }


    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getHelpText() {
        return helpText;
    }

    @Override
    public Boolean getChecked() {
        return checked;
    }

    @Override
    public CheckListListener getListener() {
        return listener;
    }

    @Override
    public CheckListViewModel.CheckBoxClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Callback taking the new checked value; getListener hands it out, but nothing in this class
     * invokes it.
     */
    public interface CheckListListener {
        void checked(Boolean checked);
    }
}
