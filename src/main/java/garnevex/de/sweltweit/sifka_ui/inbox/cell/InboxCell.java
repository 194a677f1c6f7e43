/*
 * List cell that shows a checkbox only in edit mode and mirrors its checked state in a field,
 * forwarding both tapped and programmatic changes to a registered callback. The checkbox is looked
 * up in onFinishInflate, so the cell must be inflated from a layout that holds it before
 * setEditing or setChecked is called, since both use it without a null check.
 */
package garnevex.de.sweltweit.sifka_ui.inbox.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_ui.cell.EditableCell;

public class InboxCell extends LinearLayout
        implements EditableCell {

    private final static String TAG = "InboxCell";

    private boolean editing;
    private boolean checked;

    private CheckBox checkbox;
    private EditableCell.OnCheckedChanged callback;

    public InboxCell(Context context) {
        super(context);
    }

    public InboxCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InboxCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkbox = findViewById(R.id.checkbox);
        setupCheckboxButton();
    }

    @Override
    public void setEditing(boolean editing) {
        this.editing = editing;

        if (editing) {
            checkbox.setVisibility(VISIBLE);
        } else {
            checkbox.setVisibility(GONE);
        }
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // CompoundButton calls its change listener when the value actually changes, so this call
        // also sets checked again through the listener and notifies the callback.
        checkbox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setOnCheckedChanged(OnCheckedChanged onCheckedChanged) {
        this.callback = onCheckedChanged;
    }

    private void setupCheckboxButton() {
        if (checkbox != null) {
            // The listener keeps the checked field in step with taps and forwards the new value;
            // when no callback is set, the change is only stored.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    checked = isChecked;

                    if (callback != null) {
                        callback.onCheckedChanged(isChecked);
                    }
                }
            });
        }
    }
}
