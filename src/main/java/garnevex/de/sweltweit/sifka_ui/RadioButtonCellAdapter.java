/*
 * Builds one radio button per option in an OptionsViewModel and links the group's selection to the
 * model's value. Each button's view id is its index in options, so a checked id maps straight back
 * to an option.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.form.list.FormOption;
import garnevex.de.sweltweit.sifka_logic.form.list.OptionsViewModel;

public class RadioButtonCellAdapter implements ViewAdapter
{
    public final OptionsViewModel viewModel;

    public RadioButtonCellAdapter(OptionsViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View view)
    {
        RadioGroup rd = view.findViewById(R.id.radio_group);
        // Rows are reused, so the old buttons go first to avoid stacking a second set.
        rd.removeAllViews();

        int count = 0;
        for (FormOption option : viewModel.options)
        {
            RadioButton button = new RadioButton(context);
            button.setText(option.labelId);
            // Example: the third option gets id 2, so checking it stores options[2].value.
            button.setId(count);
            button.setTextColor(context.getResources().getColor(viewModel.getTextColor()));

            // With no current value, no button is preset as checked.
            if(viewModel.value.getValue() != null)
            {
                boolean isSelected = viewModel.value.getValue().equals(option.value);
                button.setChecked(isSelected);
            }

            rd.addView(button);
            count++;
        }
        rd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                viewModel.value.setValue(viewModel.options[checkedId].value);
            }
        });
    }
}
