/*
 * Display data for one currency quote cell, computed once in the constructor from a currency code
 * and an optional quote: pair name, formatted quote and changes, trend colour and arrow,
 * disclaimer, and a bell icon reflecting the stored alarm for that pair. The pair name doubles as
 * the key into App's alarm storage. changeAlarm opens an AlarmDialog for that pair, either
 * prefilled from the stored alarm or with bounds five percent below and above the displayed quote.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.support.TextHelper;

public class FxLinkQuoteCellViewModel {
    public final String name;

    public final String quote;

    public final String changeAbsolute;
    public final String changePercentage;

    @ColorRes
    public final int color;

    @DrawableRes
    public final int image;

    public final String disclaimer;

    /**
     * Not final because it starts as the outline bell and may be replaced according to the stored
     * alarm's status.
     */
    @DrawableRes
    public int alarmImage;

    private final Action deleteAction;

    /**
     * Uses the default locale, so the same format that writes the quote here parses it back in
     * getQuoteValue.
     */
    private final DecimalFormat format = new DecimalFormat();

    private final FragmentManager fragmentManager;


    public FxLinkQuoteCellViewModel(String currencyCode, CurrencyQuote quote, Action deleteAction, FragmentManager fragmentManager) {
        // BTC is shown against USD and every other code against EUR, so "USD" gives "EUR/USD".
        if (currencyCode.equals("BTC")) {
            this.name = "BTC/USD";
        } else {
            this.name = "EUR/" + currencyCode;
        }

        this.deleteAction = deleteAction;
        this.fragmentManager = fragmentManager;

        // At most four decimals with at least one leading digit, so 0.123456 becomes "0.1235" on
        // an English device.
        format.setMaximumFractionDigits(4);
        format.setMinimumIntegerDigits(1);

        alarmImage = R.drawable.bell_outline;

        if (quote != null) {
            this.quote = format.format(quote.quote);
            this.changeAbsolute = format.format(quote.changeAbsolute) + " " + currencyCode;
            this.changePercentage = format.format(quote.changePercentage) + " %";

            this.disclaimer = TextHelper.currencyLayerDisclaimer(quote.timestamp);

            // The sign of the absolute change picks colour and arrow; compareTo ignores scale, so
            // 0.00 counts as unchanged.
            if (quote.changeAbsolute.compareTo(new BigDecimal(0)) > 0) {
                this.color = R.color.primarySuccessColor;
                this.image = R.drawable.stock_price_up;
            } else if (quote.changeAbsolute.compareTo(new BigDecimal(0)) < 0) {
                this.color = R.color.primaryTintColor;
                this.image = R.drawable.stock_price_down;
            } else {
                this.color = R.color.primaryTextColor;
                this.image = R.drawable.stock_price_equal;
            }

            // The alarm is looked up only when a quote exists; without one the bell stays the
            // outline icon.
            AlarmResponse alarm = App.getInstance().getAlarmFromStorage(name);

            if (alarm != null) {

                if (alarm.status.equals("active")) {
                    alarmImage = R.drawable.bell_filled;
                } else if (alarm.status.equals("hit") || alarm.status.equals("hitMax") || alarm.status.equals("hitMin")) {
                    alarmImage = R.drawable.bell_alarm;
                } else {
                    alarmImage = R.drawable.bell_outline;
                }
            }

        } else {
            // Placeholders for a missing quote; "..." also makes getQuoteValue return an empty
            // string.
            this.quote = "...";
            this.changeAbsolute = "0 " + currencyCode;
            this.changePercentage = "0 %";
            this.color = R.color.primaryTextColor;
            this.image = R.drawable.stock_price_equal;

            this.disclaimer = null;
        }
    }

    public void runDeleteAction() {
        deleteAction.run();
    }

    public void changeAlarm() {
        // Without a FragmentManager the dialog cannot be shown, so the call does nothing.
        if (fragmentManager != null) {

            AlarmResponse alarm = App.getInstance().getAlarmFromStorage(name);

            AlarmDialog dialog;

            if (alarm != null) {
                // Missing bounds become empty strings on the returned alarm object so the replace
                // calls below have input.
                if (alarm.min == null) {
                    alarm.min = "";
                }

                if (alarm.max == null) {
                    alarm.max = "";
                }

                // Stored bounds use dots and are shown with commas, which AlarmDialog turns back
                // into dots on save.
                dialog = AlarmDialog.newInstance(
                        name,
                        alarm.min.replace(".", ","),
                        alarm.max.replace(".", ","),
                        quote,
                        alarm.minActive,
                        alarm.maxActive,
                        String.valueOf(alarm.id),
                        alarm.hitMaxDateTime,
                        alarm.hitMinDateTime
                );

                if (alarm.status.equals("hit") || alarm.status.equals("hitMax") || alarm.status.equals("hitMin")) {
                    // Opening a triggered alarm reports it to App as seen.
                    App.getInstance().seenAlarm(String.valueOf(alarm.id));
                }
            } else {

                // New alarms default to five percent around the current quote with both limits on;
                // the empty id makes AlarmDialog create rather than update, and a quote of "2,0"
                // gives the upper bound "2,1000".
                String min = getQuoteValue(0.95f);
                String max = getQuoteValue(1.05f);

                dialog = AlarmDialog.newInstance(name, min, max, quote, true, true, "", null, null);
            }

            dialog.show(this.fragmentManager, "");
        }

    }

    /**
     * Parses the displayed quote back into a number with the format that wrote it and scales it,
     * so "1.234,5" on a German device is read as 1234.5. The result has four decimals and a comma,
     * e.g. "2,0" with 0.95 gives "1,9000". The placeholder "..." of a missing quote gives "".
     */
    private String getQuoteValue(float value) {
        float default_value;

        try {
            default_value = format.parse(quote).floatValue() * value;
        } catch (ParseException e) {
            return "";
        }

        // %.4f uses the default locale's decimal separator, so the dot replacement only takes
        // effect where that separator is a dot.
        return String.valueOf(String.format("%.4f", default_value).replace(".", ","));
    }
}
