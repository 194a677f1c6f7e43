/*
 * Fills a header row with a left text and an optional right text, collapsing the right view when
 * there is nothing to show.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModelInterface;

public class TopInformationViewAdapter implements ViewAdapter {
    private final static String TAG = "TopInformationViewAdapter";
    private final LeftRightTextViewModelInterface item;

    public TopInformationViewAdapter(LeftRightTextViewModelInterface item) {
        this.item = item;
    }

    public void decorateRow(Context context, View rowView) {
        TextView leftTextView = rowView.findViewById(R.id.top_left_information);
        leftTextView.setText(item.getLeftText());

        TextView rightTextView = rowView.findViewById(R.id.top_right_information);
        String rightContent = item.getRightText();
        // Both branches set visibility, so a reused row view is reset either way; null or "" gives
        // GONE, which frees its space, while any non-empty string is shown.
        if (rightContent != null && rightContent.length() > 0) {
            rightTextView.setText(rightContent);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }
}
