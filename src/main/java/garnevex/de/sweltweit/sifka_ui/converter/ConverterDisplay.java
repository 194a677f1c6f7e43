/*
 * Shows one side of the converter: a currency code, the currency name, a flag image and the
 * current amount. Its child views are looked up in onFinishInflate, so it must be inflated from a
 * layout that contains those ids before setValue or setCurrency is called. setCurrency loads the
 * flag through MyClient from the description's URL string.
 */
package garnevex.de.sweltweit.sifka_ui.converter;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyCalculatorViewModel;

public class ConverterDisplay extends RelativeLayout {

    private static final String TAG = "ConverterDisplay";

    private TextView currencyCode;
    private TextView currencyName;
    private TextView outputView;
    private ImageView imageView;

    public ConverterDisplay(Context context) {
        super(context);
    }

    public ConverterDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConverterDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text is shown exactly as given, so any number formatting is up to the caller.
     */
    public void setValue(String value) {
        outputView.setText(value);
    }

    public void setCurrency(CurrencyCalculatorViewModel.CurrencyDescription currencyDescription) {
        // A null description changes nothing, leaving the previous code, name and flag on screen.
        if (currencyDescription != null) {
            currencyCode.setText(currencyDescription.code);
            currencyName.setText(currencyDescription.name);
            MyClient.getInstance().loadImage(Uri.parse(currencyDescription.flagURL), imageView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run once the children are inflated; before that, all four fields are null.
        currencyCode = this.findViewById(R.id.currencyCode);
        currencyName = this.findViewById(R.id.currencyName);
        outputView = this.findViewById(R.id.output);
        imageView = this.findViewById(R.id.flag_image);
    }
}
