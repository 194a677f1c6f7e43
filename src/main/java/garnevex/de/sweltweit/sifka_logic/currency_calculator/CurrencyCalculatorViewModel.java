/*
 * Runs a two-currency calculator: keypad and currency-change messages arrive through send, edit a
 * CurrencyInput and an optional pending Calculation, and every change ends in updateState, which
 * pushes a new CalculatorState to the observer. The two currencies come from setCountries plus
 * setInitialCountries, in either order. Once both sides have a country, requestCurrencies
 * registers their codes with the currency service, whose callback setCurrencyQuotes fills in the
 * rates. The converted amount divides the typed value by the from rate and multiplies it by the to
 * rate. No state is pushed until both sides have a country, and amounts and quote read "..." until
 * both have a rate.
 */
package garnevex.de.sweltweit.sifka_logic.currency_calculator;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.calculator.Addition;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.calculator.Calculation;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.calculator.Subtraction;
import garnevex.de.sweltweit.support.TextHelper;

public class CurrencyCalculatorViewModel implements CurrencyService.CurrencyServiceConsumer {
    private static final String TAG = "CurrencyCalculatorViewModel";
    private StateObserver observer;
    private CurrencyService.CurrencyServiceControl serviceControl;

    /**
     * Time of the last quote delivery; while null the disclaimer in the state stays "...".
     */
    private Date updateTime;

    /**
     * Index 0 holds the from code and index 1 the to code; stays null until setInitialCountries
     * runs.
     */
    private String[] initialCountries;

    /**
     * The from side is the one being typed (shown at the bottom); the to side gets the converted
     * amount (shown at the top).
     */
    private Currency fromCurrency;
    private Currency toCurrency;
    /**
     * Pending operator holding the left operand captured when Plus or Minus was pressed; null when
     * none is pending.
     */
    private Calculation calculation;
    /**
     * Digits are stored with "." internally; the platform separator passed here is only used when
     * the value is displayed.
     */
    private CurrencyInput input = new CurrencyInput(TextHelper.getDecimalSeperator());
    private List<Country> countries;

    /**
     * Keeps references to the objects handed to addDisposable for as long as this view model
     * lives.
     */
    private ArrayList<Object> disposableBag = new ArrayList<>();

    public CurrencyCalculatorViewModel() {
        // Starts at 1, so once rates arrive the top value shows what one unit of the from currency
        // is worth.
        input.setValue(BigDecimal.valueOf(1));
    }

    /**
     * The returned Currency has no rate, and its country is null when findCountry finds no match.
     */
    public Currency findCurrencyFromCountryCode(String countryCode) {
        return new Currency(findCountry(countryCode), null);
    }

    public interface StateObserver {
        public void onStateChange(CalculatorState calculatorState);
    }

    /**
     * Snapshot handed to the observer: topValue is the converted amount in topCurrency,
     * bottomValue is the typed amount in bottomCurrency, and quote and updated read "..." until
     * rates and an update time exist.
     */
    public class CalculatorState {
        public final String topValue;
        public final CurrencyDescription topCurrency;
        public final String bottomValue;
        public final CurrencyDescription bottomCurrency;
        public final boolean plusSelected;
        public final boolean minusSelected;
        public final String updated;
        public final String quote;

        CalculatorState(String topValue, CurrencyDescription topCurrency, String bottomValue, CurrencyDescription bottomCurrency, boolean plusSelected, boolean minusSelected, String updated, String quote) {
            this.topValue = topValue;
            this.topCurrency = topCurrency;
            this.bottomValue = bottomValue;
            this.bottomCurrency = bottomCurrency;
            this.plusSelected = plusSelected;
            this.minusSelected = minusSelected;
            this.quote = quote;
            this.updated = updated;
        }
    }

    public class CurrencyDescription {
        public final String name;
        public final String code;
        public final String flagURL;

        CurrencyDescription(String name, String code, String flagURL) {
            this.name = name;
            this.code = code;
            this.flagURL = flagURL;
        }
    }

    /**
     * Pairs a country with its quote; rate is null until setCurrencyQuotes supplies one, and a new
     * instance replaces the old one each time rather than being changed.
     */
    public class Currency {
        private final Country country;
        private final BigDecimal rate;

        Currency(Country country, BigDecimal rate) {
            this.country = country;
            this.rate = rate;
        }
    }

    public static class ChangeCurrency extends Message {
        public final String countryCode;

        public ChangeCurrency(String countryCode) {
            this.countryCode = countryCode;
        }


    }

    public static class ToChangeCurrency extends ChangeCurrency {
        public ToChangeCurrency(String countryCode) {
            super(countryCode);
        }
    }

    public static class FromChangeCurrency extends ChangeCurrency {
        public FromChangeCurrency(String countryCode) {
            super(countryCode);
        }
    }


    /**
     * Marker base type; send picks the action by checking the runtime subclass.
     */
    public static class Message {

    }

    public static class Number extends Message {
        public final String number;

        public Number(String number) {
            this.number = number;
        }
    }

    public static class Dot extends Message {

    }

    public static class Del extends Message {

    }

    public static class DelAll extends Message {

    }

    public static class Plus extends Message {

    }

    public static class Minus extends Message {

    }

    public static class Result extends Message {

    }

    public static class SwitchCurrencies extends Message {

    }


    /**
     * Each message edits the input, the pending operator or a currency; after any message,
     * including a type no branch handles, the state is pushed again.
     */
    public void send(Message message) {
        if (message instanceof Number) {
            Number number = (Number) message;
            input.append(number.number);
        } else if (message instanceof Dot) {
            input.appendDot();
        } else if (message instanceof Del) {
            input.removeLast();
        } else if (message instanceof DelAll) {
            input.removeAll();
            // Clearing also drops any pending operator, so a following Result leaves the input
            // unchanged.
            resetCalculation();
        } else if (message instanceof Plus) {
            // If digits were typed since the last operator, the pending operation is applied
            // first; pressing Plus twice in a row only replaces the operator, with the current
            // value as its operand.
            prepareCalculation();
            calculation = new Addition(input.getDecimal());
        } else if (message instanceof Minus) {
            prepareCalculation();
            calculation = new Subtraction(input.getDecimal());
        } else if (message instanceof Result) {
            finishCalculation();
        } else if (message instanceof SwitchCurrencies) {
            // The rates travel with the swapped Currency objects, so no new service request is
            // needed.
            Currency currency = fromCurrency;
            fromCurrency = toCurrency;
            toCurrency = currency;
        } else if (message instanceof ToChangeCurrency) {
            ToChangeCurrency toChangeCurrency = (ToChangeCurrency) message;
            // The new side starts without a rate, so amounts read "..." until setCurrencyQuotes
            // returns a quote for the newly registered code.
            toCurrency = new Currency(findCountry(toChangeCurrency.countryCode),
                    null);
            requestCurrencies();
        } else if (message instanceof FromChangeCurrency) {
            FromChangeCurrency fromChangeCurrency = (FromChangeCurrency) message;
            fromCurrency = new Currency(findCountry(fromChangeCurrency.countryCode),
                    null);
            requestCurrencies();
        }

        updateState();
    }

    public void setObserver(StateObserver observer) {
        this.observer = observer;
        updateState();
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
        initializeCurrenciesIfNeeded();
    }

    /**
     * setCountries and this method may be called in either order; each runs
     * initializeCurrenciesIfNeeded, which only fills currencies that are still null or without a
     * country.
     */
    public void setInitialCountries(String fromCountryCode, String toCountryCode) {
        initialCountries = new String[]{fromCountryCode, toCountryCode};
        initializeCurrenciesIfNeeded();
    }

    @Override
    public void setCurrencyQuotes(Map<String, CurrencyQuote> quotes, Date updateTime) {
        // A side keeps its old Currency, rate included, when the map has no quote for its code or
        // when building the new Currency throws.
        if (fromCurrency != null && fromCurrency.country != null && quotes != null && quotes.get(fromCurrency.country.currency) != null && quotes.get(fromCurrency.country.currency).quote != null) {
            try {
                fromCurrency = new Currency(fromCurrency.country, quotes.get(fromCurrency.country.currency).quote);
            } catch (Exception ex) {
            }
        }
        if (toCurrency != null && toCurrency.country != null && quotes != null && quotes.get(toCurrency.country.currency) != null) {
            try {
                toCurrency = new Currency(toCurrency.country, quotes.get(toCurrency.country.currency).quote);
            } catch (Exception ex) {

            }
        }
        // The update time is stored even when neither side matched, so the disclaimer text can
        // change on its own.
        this.updateTime = updateTime;
        updateState();
    }
    @Override
    public void setLoadState(LoadState loadState, Throwable throwable) {

    }

    @Override
    public void setControlCallback(CurrencyService.CurrencyServiceControl currencyServiceControl) {
        this.serviceControl = currencyServiceControl;
        // Registers at once in case both currencies were already set before the service connected.
        requestCurrencies();
    }

    public void addDisposable(Object disposable) {
        disposableBag.add(disposable);
    }


    private void updateState() {
        // Returns without notifying until both sides have a country, which is why setting the
        // observer early pushes nothing.
        if (toCurrency == null || fromCurrency == null || toCurrency.country == null || fromCurrency.country == null) return;

        String disclaimer = "...";
        if (updateTime != null) {
            disclaimer = TextHelper.currencyLayerDisclaimer(updateTime);
        }

        // The converted result goes on top with the to currency, and the raw typed text goes at
        // the bottom with the from currency.
        CalculatorState state = new CalculatorState(calculate(), currencyDescriptionWithCountry(toCurrency.country), input.getValue(), currencyDescriptionWithCountry(fromCurrency.country),
                calculation instanceof Addition, calculation instanceof Subtraction, disclaimer, getQuoteString());
        if (observer != null) {
            observer.onStateChange(state);
        }
    }

    private String calculate() {
        if (toCurrency == null || fromCurrency == null) {
            return "...";
        }

        if (fromCurrency.rate == null || toCurrency.rate == null) {
            return "...";
        }
        // Example: input 10, from rate 2, to rate 3 gives 10 / 2 = 5, then 5 × 3 = 15, shown as
        // "15.00" in the device locale; DECIMAL128 keeps non-terminating divisions from throwing.
        BigDecimal outForInEuro = input.getDecimal().divide(fromCurrency.rate, MathContext.DECIMAL128);
        BigDecimal outForInOut = outForInEuro.multiply(toCurrency.rate, MathContext.DECIMAL128);
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        return formatter.format(outForInOut);
    }

    @NonNull
    private String getQuoteString() {
        if (toCurrency == null || fromCurrency == null) {
            return "...";
        }
        if (toCurrency.rate == null || fromCurrency.rate == null) {
            return "...";
        }
        // Example: to rate 1.10 (scale 2) and from rate 0.5 (scale 1) give 2.2, printed with at
        // most 2 fraction digits as "1 <from code> = 2.2 <to code>".
        BigDecimal quoteBigDec = toCurrency.rate.divide(fromCurrency.rate, MathContext.DECIMAL128);
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(Math.max(toCurrency.rate.scale(), fromCurrency.rate.scale()));
        String quote = decimalFormat.format(quoteBigDec);
        return "1 " + fromCurrency.country.currency + " = " + quote + " " + toCurrency.country.currency;
    }

    private void requestCurrencies() {
        // Does nothing until both sides have a country and the service control has been set; both
        // codes are sent together, to code first.
        if (toCurrency == null || toCurrency.country == null || fromCurrency == null || fromCurrency.country == null) return;

        if (serviceControl != null) {
            serviceControl.registerCurrencies(new String[]{toCurrency.country.currency, fromCurrency.country.currency});
        }
    }

    private void prepareCalculation() {
        // The reset flag is false only when digits were typed after the last operator; then the
        // pending operation is applied before a new one starts. Setting the flag makes the next
        // digit start a fresh number.
        if (!input.getShouldResetNext()) {
            finishCalculation();
        }
        input.setShouldResetNext(true);
    }

    private void finishCalculation() {
        if (calculation != null) {

            // The pending operation receives the current input as its second operand, and its
            // result replaces the input.
            input.setValue(calculation.calculate(input.getDecimal()));
        }
        resetCalculation();
    }

    private void resetCalculation() {
        calculation = null;
    }

    private CurrencyDescription currencyDescriptionWithCountry(Country country) {
        if (country != null) {
            return new CurrencyDescription(country.currencyTitle, country.currency, country.flagURL);
        } else {
            return null;
        }
    }

    public Country findCountry(String code) {
        // The code must not be null. The built-in euro and bitcoin entries are returned even
        // before a country list is set; other codes are matched against iso3 and yield null when
        // there is no list or no match.
        if (code.equals("__euro")) {
            return Country.euro();
        } else if (code.equals("BTC")) {
            return Country.bitcoin();
        }
        if (countries == null) return null;
        for (Country candidate : countries) {
            if (candidate.iso3.equals(code)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Runs only once both initial codes are known. Currencies with a country are kept, so a later
     * call only fills a missing side.
     */
    private void initializeCurrenciesIfNeeded() {
        if (initialCountries == null || initialCountries.length < 2) return;

        if (fromCurrency == null || fromCurrency.country == null) {
            fromCurrency = new Currency(findCountry(initialCountries[0]), null);
        }
        if (toCurrency == null || toCurrency.country == null) {
            toCurrency = new Currency(findCountry(initialCountries[1]), null);
        }
        // Registers the chosen codes and pushes a state, which only succeeds once both lookups
        // found a country.
        requestCurrencies();
        updateState();
    }

}
