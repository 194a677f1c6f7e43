package garnevex.de.sweltweit.support;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextHelper {

  /**
   * Day and month with two digits, 24-hour clock, in the default locale and time zone.
   */
  static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");

  /**
   * Returns the disclaimer for CurrencyLayer.
   */
  public static String currencyLayerDisclaimer(Date lastUpdated) {
    return "Zuletzt aktualisiert " + dateFormat.format(lastUpdated) + " | Quelle: currencylayer.com";
  }

  /**
   * Returns the decimal seperator based on the locale the application is running in.
   */
  public static String getDecimalSeperator() {
    // In a German locale this gives ","; "." is the fallback when the format is not a
    // DecimalFormat.
    NumberFormat nf = NumberFormat.getInstance();
    if(nf instanceof DecimalFormat){
      DecimalFormatSymbols symbols = ((DecimalFormat) nf).getDecimalFormatSymbols();
      return String.valueOf(symbols.getDecimalSeparator());
    }
    return ".";
  }

}
