/*
 * Fills a currency row from a CountryCurrencyListItemViewModel with country name, currency name,
 * currency code and flag. The row layout may lack the name views, which are then skipped; the code
 * and flag views are expected to exist.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CountryCurrencyListItemViewModel;

public class CurrencyCountryListItemAdapter implements ViewAdapter {

    private final CountryCurrencyListItemViewModel item;

    public CurrencyCountryListItemAdapter(final CountryCurrencyListItemViewModel item) {
        this.item = item;
    }

    @Override
    public void decorateRow(Context context, View v) {
        TextView text = v.findViewById(R.id.country_name);
        // Country and currency names are only set when the layout contains those views.
        if (text != null) {
            text.setText(item.name);
        }

        TextView currency = v.findViewById(R.id.currency_name);
        if (currency != null) {
            currency.setText(item.currencyName);
        }

        TextView currencyCode = v.findViewById(R.id.currency_code);
        currencyCode.setText(item.currencyCode);

        ImageView imageView = v.findViewById(R.id.country_flag_image);
        // A flag URL with scheme local and host EUR uses the bundled eu drawable; every other URL
        // is loaded through MyClient.
        if (item.flagURL.getScheme().equals("local") && item.flagURL.getHost().equals("EUR")) {
            imageView.setImageResource(R.drawable.eu);
        } else {
            MyClient.getInstance().loadImage(item.flagURL, imageView);
        }
    }
}
