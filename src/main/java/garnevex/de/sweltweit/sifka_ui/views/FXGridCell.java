package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import garnevex.de.sweltweit.R;

/**
 * Root of a cell in the FX grid. Its delete_button is visible only in edit mode.
 */
public class FXGridCell extends RelativeLayout {

    private boolean editing;
    private View deleteButton;

    public FXGridCell(Context context) {
        super(context);
    }

    public FXGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FXGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A new cell starts outside edit mode.
        deleteButton = findViewById(R.id.delete_button);
        setEditing(false);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        deleteButton.setVisibility(editing ? VISIBLE : GONE);
    }

    public boolean isEditing() {
        return editing;
    }
}
