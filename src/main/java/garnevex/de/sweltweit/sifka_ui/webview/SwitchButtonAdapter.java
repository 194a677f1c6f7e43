/*
 * Binds a list row to a BooleanViewModel in both directions. It shows the model's label, sets the
 * switch from value.getValue(), and writes each toggle back through value.setValue. It also tints
 * the switch's thumb and track with separate colors for the checked and unchecked states.
 */
package garnevex.de.sweltweit.sifka_ui.webview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.form.list.BooleanViewModel;

public class SwitchButtonAdapter implements ViewAdapter {
    private final BooleanViewModel viewModel;

    public SwitchButtonAdapter(BooleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void decorateRow(Context context, View row) {
        final TextView label = row.findViewById(R.id.label);
        label.setText(this.viewModel.labelId);
        final SwitchCompat switchView = row.findViewById(R.id.switch_view);
        // Removing the old listener first keeps setChecked from firing it; on a reused row, that
        // listener would write this value into the previously bound view model.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(this.viewModel.value.getValue());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchButtonAdapter.this.viewModel.value.setValue(isChecked);
            }
        });
        updateSwitchColor(switchView, context);
    }

    private void updateSwitchColor(SwitchCompat switchCompat, Context context) {
        // A negative attribute matches when the state is absent, so index 0 means unchecked and
        // index 1 means checked. The colors arrays below must use the same order.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] thumbColors = new int[]{
                context.getResources().getColor(R.color.switch_thumb_inactive),
                context.getResources().getColor(R.color.switch_thumb_active)
        };

        int[] trackColors = new int[]{
                context.getResources().getColor(R.color.switch_track_inactive),
                context.getResources().getColor(R.color.switch_track_active)
        };

        // Wrapping lets the tint list apply through DrawableCompat on every supported API level;
        // each drawable gets its own state-to-color mapping.
        Drawable thumbDrawable = DrawableCompat.wrap(switchCompat.getThumbDrawable());
        DrawableCompat.setTintList(thumbDrawable, new ColorStateList(states, thumbColors));

        Drawable trackDrawable = DrawableCompat.wrap(switchCompat.getTrackDrawable());
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(states, trackColors));
    }
}
