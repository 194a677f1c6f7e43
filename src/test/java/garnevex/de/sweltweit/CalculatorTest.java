/*
 * The tests run against the stub servers that AppTestBase starts. The first test drives the
 * calculator tab through its buttons and reads the ConverterDisplay children. The keypad and
 * initial-country tests send messages to the view model directly and check the last state it
 * published. The last test checks a CurrencyService fed first from the server and then from
 * storage after the server has stopped.
 */
package garnevex.de.sweltweit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.network.CurrencyClient;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyCalculatorViewModel;
import garnevex.de.sweltweit.sifka_ui.CurrencyItemListActivity;
import garnevex.de.sweltweit.sifka_ui.converter.ConverterDisplay;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.text;
import static garnevex.de.sweltweit.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the calculator tab converts with the currency server's quotes, picks a currency and
 * swaps; then the rules of the keypad and of the live quotes it rests on.
 */
public class CalculatorTest extends AppTestBase {

    @Test
    public void convertsPicksCurrencyAndSwaps() {
        MainActivity main = startMain();
        // Tab "3" is the calculator tab.
        View view = tab(main, "3").getView();

        // starts at 1 EUR in USD; the amount is retyped as 100
        view.findViewById(R.id.button_back).performClick();
        press(view, R.id.button_1, R.id.button_0, R.id.button_0);
        // The top display shows the target currency: 100 EUR at 1.0891 is 108.91 USD, while the
        // bottom display keeps the typed amount.
        assertEquals("108.91", output(view, 0));
        assertEquals("100", output(view, 1));
        assertEquals("1 EUR = 1.0891 USD", text(view, R.id.quoteText));

        // the top display opens the picker; Japan goes back as the result
        display(view, 0).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrencyItemListActivity.class.getName(), picker.getComponent().getClassName());
        Intent result = pick(picker, "JPN");
        assertEquals("JPN", result.getStringExtra("SELECTED_COUNTRY"));
        // Hands the picker's result back to MainActivity, as if the picker had returned.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        settle();
        assertEquals("JPY", text(display(view, 0), R.id.currencyCode));
        // 100 EUR giving 16,887.00 implies a stub rate of 168.87 JPY per EUR.
        assertEquals("16,887.00", output(view, 0));

        view.findViewById(R.id.button_switch).performClick();
        assertEquals("JPY", text(display(view, 1), R.id.currencyCode));
        // After the swap, 100 JPY is converted to EUR: 100 / 168.87 ≈ 0.5922, shown as 0.59. The
        // per-unit quote, about 0.0059, rounds to 0.01.
        assertEquals("0.59", output(view, 0));
        assertEquals("1 JPY = 0.01 EUR", text(view, R.id.quoteText));
    }

    @Test
    public void keypadRules() {
        CurrencyCalculatorViewModel vm = new CurrencyCalculatorViewModel();
        List<CurrencyCalculatorViewModel.CalculatorState> states = new ArrayList<>();
        vm.setObserver(states::add);
        vm.setInitialCountries("__euro", "BTC");
        Map<String, CurrencyQuote> quotes = new HashMap<>();
        quotes.put("EUR", quote("1"));
        // a side without a quote shows "..." as result and quote
        vm.setCurrencyQuotes(quotes, null);
        assertEquals("...", last(states).topValue);
        assertEquals("...", last(states).quote);
        assertEquals("...", last(states).updated);

        quotes.put("BTC", quote("0.5"));
        vm.setCurrencyQuotes(quotes, new Date(0));
        // 2 + 3 + 4 = chains the pending sum; a second operator only replaces the operation
        send(vm, new CurrencyCalculatorViewModel.DelAll(), "2", new CurrencyCalculatorViewModel.Plus(), "3", new CurrencyCalculatorViewModel.Plus(),
                new CurrencyCalculatorViewModel.Minus(), "1", new CurrencyCalculatorViewModel.Result());
        // The first Plus leaves 2 + 3 pending, and Minus replaces the second Plus, so the result
        // is 5 - 1 = 4. With quotes of 1 for EUR and 0.5 for BTC, 4 gives 2.00 on the top side.
        assertEquals("4", last(states).bottomValue);
        assertEquals("2.00", last(states).topValue);
        // at most two fraction digits, one separator
        send(vm, new CurrencyCalculatorViewModel.DelAll(), "1", new CurrencyCalculatorViewModel.Dot(),
                new CurrencyCalculatorViewModel.Dot(), "2", "3", "4");
        // The second Dot is ignored, and so is the third fraction digit "4".
        assertEquals("1.23", last(states).bottomValue);
        // deleting the digits of a negative result leaves the placeholder, not "-"
        send(vm, new CurrencyCalculatorViewModel.DelAll(), new CurrencyCalculatorViewModel.Minus(), "5",
                new CurrencyCalculatorViewModel.Result(), new CurrencyCalculatorViewModel.Del());
        assertEquals("0", last(states).bottomValue);
        // a result between -1 and 0 keeps its minus sign
        send(vm, new CurrencyCalculatorViewModel.DelAll(), "0", new CurrencyCalculatorViewModel.Dot(), "5",
                new CurrencyCalculatorViewModel.Minus(), "1", new CurrencyCalculatorViewModel.Result());
        // 0.5 - 1 gives -0.5.
        assertEquals("-0.5", last(states).bottomValue);
        // an unknown country code yields no country, so nothing is published
        assertNull(vm.findCountry("XXX"));
    }

    @Test
    public void initialCountriesBeforeTheCountryListArrives() {
        CurrencyCalculatorViewModel vm = App.getInstance().loadCurrencyCalculatorViewModel();
        List<CurrencyCalculatorViewModel.CalculatorState> states = new ArrayList<>();
        vm.setObserver(states::add);
        vm.setInitialCountries("__euro", "USA");
        settle();
        assertEquals("USD", last(states).topCurrency.code);
        // 1 EUR at the stub rate of 1.0891 USD is shown rounded to 1.09.
        assertEquals("1.09", last(states).topValue);
    }

    @Test
    public void favouriteCountryIsListedOnceWhileSearching() {
        // Marks Japan as a favourite, so it could appear both among the favourites and in the
        // search results.
        App.getInstance().toggleFavoriteCountry(App.gson().fromJson("{\"name\":\"Japan\",\"iso-3\":\"JPN\"}", CountryDetail.class), false);
        // opened before the country list has arrived
        CurrencyItemListActivity picker = start(Open.currencyList(), CurrencyItemListActivity.class);
        ((EditText) picker.findViewById(R.id.search_field)).setText("Ja");
        settle();
        assertEquals(1, Collections.frequency(texts(list(picker)), "Japan"));
    }

    @Test
    public void liveQuotesStripEurKeepTimeAndServeTheCache() {
        Quotes first = new Quotes();
        new CurrencyService(new CurrencyClient(), storage().currencyLiveQuotes).addConsumer(first);
        settle();
        // Registering USD is what leads to the quotes being fetched from the currency stub.
        first.control.registerCurrencies(new String[]{"USD"});
        settle();
        assertEquals(new BigDecimal("1.0891"), first.quotes.get("USD").quote);
        // EUR is delivered with a quote of exactly 1, although only USD was registered.
        assertEquals(BigDecimal.ONE, first.quotes.get("EUR").quote);
        // 2024-06-04T16:00:00Z in seconds, times 1000
        assertEquals(1717516800000L, first.updateTime.getTime());

        // after a restart without the server, the stored quotes are handed over
        StubServer.stop();
        Quotes cached = new Quotes();
        new CurrencyService(new CurrencyClient(), storage().currencyLiveQuotes).addConsumer(cached);
        // No settle follows this call, so the stored quotes must already be delivered before the
        // assertion.
        cached.control.registerCurrencies(new String[]{"USD"});
        assertEquals(new BigDecimal("1.0891"), cached.quotes.get("USD").quote);
        assertEquals(1717516800000L, cached.updateTime.getTime());
    }

    private static void press(View view, int... buttons) {
        // Clicks the buttons in the given order, as a user would type them.
        for (int button : buttons) {
            view.findViewById(button).performClick();
        }
    }

    private static ConverterDisplay display(View view, int index) {
        // Collects only the ConverterDisplay children of converter_output, in layout order, so
        // index 0 is the top display.
        List<ConverterDisplay> displays = new ArrayList<>();
        ViewGroup output = view.findViewById(R.id.converter_output);
        for (int i = 0; i < output.getChildCount(); i++) {
            if (output.getChildAt(i) instanceof ConverterDisplay) {
                displays.add((ConverterDisplay) output.getChildAt(i));
            }
        }
        return displays.get(index);
    }

    private static String output(View view, int display) {
        return text(display(view, display), R.id.output);
    }

    private static void send(CurrencyCalculatorViewModel vm, Object... keys) {
        for (Object key : keys) {
            // Strings become Number messages; every other argument must already be a Message.
            vm.send(key instanceof String ? new CurrencyCalculatorViewModel.Number((String) key)
                    : (CurrencyCalculatorViewModel.Message) key);
        }
    }

    private static CurrencyQuote quote(String rate) {
        // Only the rate matters to these tests; the other fields are set to zero or empty values,
        // and the date is the current time.
        return new CurrencyQuote(new BigDecimal(rate), BigDecimal.ZERO, 0.0, "", new Date());
    }
}
