/*
 * Shows a headline in which the first marker character is drawn as a logo image. Text without the
 * marker is set as plain text.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class SEventHeadlineListItemAdapter implements ViewAdapter
{
    private final SimpleTextViewModelInterface item;

    public SEventHeadlineListItemAdapter(SimpleTextViewModelInterface item)
    {
        this.item = item;
    }

    @Override
    public void decorateRow(Context context, View view)
    {
        TextView headlineTextView = view.findViewById(R.id.headline_text);
        String headline = item.getText();

        if(headline.contains("\uf073"))
        {
            // Only the first occurrence is replaced; example: a marker at index 4 is covered by
            // the span over 4 to 5.
            int startPos = headline.indexOf("\uf073");
            SpannableString span = new SpannableString(headline);

            ImageSpan imageSpan = new ImageSpan(context, R.drawable.spk_logo_11pt);
            span.setSpan(imageSpan, startPos, startPos+1 ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            headlineTextView.setText(span);
        }
        else
        {
            headlineTextView.setText(headline);
        }
    }
}
