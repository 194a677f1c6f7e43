/*
 * Fills a country row from a CountryListItemViewModel by writing the name into the country_name
 * text view and loading the flag image into country_flag_image.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.country_list.list.CountryListItemViewModel;

public class CountryListItemAdapter implements ViewAdapter {

    private final CountryListItemViewModel item;

    public CountryListItemAdapter(final CountryListItemViewModel item) {
        this.item = item;
    }


    @Override
    public void decorateRow(Context context, View v) {
        TextView text = v.findViewById(R.id.country_name);
        text.setText(item.name);

        ImageView imageView = v.findViewById(R.id.country_flag_image);
        // The shared MyClient instance fetches the image from flagURL and places it into the row's
        // image view.
        MyClient.getInstance().loadImage(item.flagURL, imageView);
    }
}
