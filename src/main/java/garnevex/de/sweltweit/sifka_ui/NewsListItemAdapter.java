/*
 * Fills a news row with headline, optional country, date and optional extra information. The
 * headline and date get the highlight colour only when the item is flagged new and App has no read
 * record for its id. Otherwise both get the default colour. The extra-information view is hidden
 * when that text is null.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.news_list.list.NewsListItemViewInterface;

public class NewsListItemAdapter implements ViewAdapter
{
    private static final String TAG = "NewsListItemAdapter";

    protected NewsListItemViewInterface item;

    public NewsListItemAdapter(NewsListItemViewInterface item)
    {
        this.item = item;
    }

    @Override
    public void decorateRow(Context context, View view)
    {
        TextView teaserTextView = view.findViewById(R.id.news_country_teaser);
        teaserTextView.setText(item.getHeadline());

        TextView countryTextView = view.findViewById(R.id.news_country_name);
        // Not every row layout has a country view, so a missing one is skipped.
        if (countryTextView != null)
        {
            countryTextView.setText(item.getCountry());
        }

        TextView dateTextView = view.findViewById(R.id.news_date);
        dateTextView.setText(item.getDate());

        // Both colours are set in every call, because a recycled row would otherwise keep a
        // previous item's highlight.
        if(item.isNewNews() && !App.getInstance().wasNewsRead(item.getId()))
        {
            teaserTextView.setTextColor(Color.parseColor("#FF0000"));
            dateTextView.setTextColor(Color.parseColor("#FF0000"));
        }
        else
        {
            teaserTextView.setTextColor(Color.parseColor("#333333"));
            dateTextView.setTextColor(Color.parseColor("#333333"));
        }

        TextView infoTextView = view.findViewById(R.id.news_country_additional_information);
        String additionalInfo = item.getAdditionalInformation();

        if (additionalInfo != null)
        {
            infoTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            infoTextView.setVisibility(View.GONE);
        }

        // Runs in both cases; for null it just clears any old text while the view stays hidden.
        infoTextView.setText(additionalInfo);
    }
}
