/*
 * Adds to the news row the logo image in place of the first marker character in the headline,
 * using a smaller drawable than the headline adapter. The parent's decorateRow runs first to set
 * all texts and colours. For a marker-bearing headline the teaser text is then replaced with the
 * spanned version.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class SEventListItemAdapter extends NewsListItemAdapter
{
    public SEventListItemAdapter(NewsListItemViewInterface item)
    {
        super(item);
    }

    @Override
    public void decorateRow(Context context, View view)
    {
        // Runs first so that colours and other fields are already set; the replaced text keeps the
        // teaser's text colour.
        super.decorateRow(context, view);

        String headline = this.item.getHeadline();

        if(headline.contains("\uf073"))
        {
            int startPos = headline.indexOf("\uf073");
            SpannableString span = new SpannableString(headline);

            ImageSpan imageSpan = new ImageSpan(context, R.drawable.spk_logo_9pt);
            span.setSpan(imageSpan, startPos, startPos+1 ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            TextView headlineTextView = view.findViewById(R.id.news_country_teaser);
            headlineTextView.setText(span);
        }
    }
}
