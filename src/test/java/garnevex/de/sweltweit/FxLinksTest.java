/*
 * Exercises the Kurse tab, its currency, interest and commodity grids, favourite currencies, rate
 * alarms, and the services beneath them: change quotes, the alarm service's error handling and the
 * link lookup by BLZ. Grid tests find cells by walking the GridLayout inside the current tab
 * content and matching each child's headline text. Refresh timers are tracked as sets of live
 * threads named Timer-N; newTimerThreads asserts how many appeared since a snapshot and returns
 * the union, so later snapshots stay cumulative. The service tests build their services directly
 * and collect results through small listeners before comparing them.
 */
package garnevex.de.sweltweit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.network.CurrencyClient;
import garnevex.de.sweltweit.service_layer.alarms.AlarmsService;
import garnevex.de.sweltweit.service_layer.currency.CurrencyChangeService;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.fxlinks.AlarmDialog;
import garnevex.de.sweltweit.sifka_ui.CurrencyItemListActivity;
import garnevex.de.sweltweit.sifka_ui.FxLinksFragment;
import garnevex.de.sweltweit.storage.Storage;
import stubs.StubServer;

import static garnevex.de.sweltweit.ListRows.menu;
import static garnevex.de.sweltweit.ListRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the Kurse tab with its three grids, favourite currencies (add, delete, reorder by drag)
 * and rate alarms; issue 9 #3, the grids without a refresh timer; then the rules of the change
 * quotes and the link lookup they rest on.
 */
public class FxLinksTest extends AppTestBase {

    @Test
    public void gridsShowQuotesInterestRatesAndCommoditiesWithoutTimerOfTheirOwn() throws Exception {
        // The snapshot is taken before the Kurse tab opens, so the currency grid's refresh timer
        // shows up as new.
        MainActivity main = startMain();
        Set<Thread> timers = timerThreads();
        FxLinksFragment kurse = openKurse(main);
        View usd = cell(kurse, "EUR/USD");
        assertEquals("1.0891", text(usd, R.id.quote));
        assertEquals("0.0041 USD", text(usd, R.id.change_absolute));
        // Five favourite currencies are shown by default; the other tests rely on the same five.
        assertEquals(5, headlines(kurse).size());

        // the currency grid runs its 60 s refresh timer; the other two grids start none
        Set<Thread> refresh = timerThreads();
        // refresh keeps only the thread started by the currency grid; it is joined later to see
        // that it ends.
        refresh.removeAll(timers);
        // timers now holds the snapshot plus the refresh thread, so only later timers count as
        // new.
        timers = newTimerThreads(timers, 1);
        TabHost tabs = kurse.getView().findViewById(android.R.id.tabhost);
        // Tabs are switched by tag; each grid's headlines come from string resources, so they are
        // compared through getString.
        tabs.setCurrentTabByTag("interestRate");
        settle();
        assertTrue(headlines(kurse).contains(application.getString(R.string.euribor_1)));
        tabs.setCurrentTabByTag("commodities");
        settle();
        assertTrue(headlines(kurse).contains(application.getString(R.string.gold)));
        // Running the loop past 60 s would fire any refresh; the next check asserts no timer was
        // started by the other grids.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // The returned set is ignored, so timers stays the snapshot from the currency grid.
        newTimerThreads(timers, 0);
        assertTrue(headlines(kurse).contains(application.getString(R.string.gold)));
        // the timer ends with the currency grid's view and starts again with its new view
        Thread ended = refresh.iterator().next();
        // join waits up to 2 s for the timer thread to finish after the currency grid's view went
        // away.
        ended.join(2000);
        assertFalse(ended.isAlive());
        tabs.setCurrentTabByTag("devisen");
        settle();
        // Returning to the currency grid starts exactly one timer; the ended thread is already in
        // timers, so only the new one counts.
        newTimerThreads(timers, 1);
    }

    @Test
    public void favouriteIsDeletedAndAddedThroughThePicker() {
        MainActivity main = startMain();
        FxLinksFragment kurse = openKurse(main);
        // A long click puts the grid into edit mode, which shows the delete button on each cell.
        cell(kurse, "EUR/USD").performLongClick();
        settle();
        cell(kurse, "EUR/USD").findViewById(R.id.delete_button).performClick();
        settle();
        // Deleting USD leaves the other four in their order.
        assertEquals(List.of("EUR/CNY", "EUR/JPY", "EUR/GBP", "EUR/CHF"), headlines(kurse));

        // Edit mode is left before adding, as action_done comes first in the menu flow.
        menu(main).performIdentifierAction(R.id.action_done, 0);
        settle();
        menu(main).performIdentifierAction(R.id.action_add, 0);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrencyItemListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result is fed back directly; pick builds the data for the USA choice.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, pick(picker, "USA"));
        settle();

        // A new favourite is appended at the end, named section, currency code and ISO3 code, here
        // currency.USD_USA.
        assertEquals("currency.USD_USA", last(App.getInstance().getFavoriteFxLinks()).getName());
        assertEquals("EUR/USD", last(headlines(kurse)));
        assertEquals("1.0891", text(cell(kurse, "EUR/USD"), R.id.quote));
    }

    @Test
    public void favouriteIsReorderedByDrag() {
        FxLinksFragment kurse = openKurse();
        View usd = cell(kurse, "EUR/USD");
        usd.performLongClick();
        settle();
        // The move and the release are sent to the dragged cell but aimed at the JPY cell's
        // centre, which drops USD into JPY's place.
        touch(usd, MotionEvent.ACTION_MOVE, cell(kurse, "EUR/JPY"));
        touch(usd, MotionEvent.ACTION_UP, cell(kurse, "EUR/JPY"));
        settle();

        // The stored favourites follow the new screen order, so the reorder is persisted, not only
        // drawn.
        assertEquals(List.of("EUR/CNY", "EUR/JPY", "EUR/USD", "EUR/GBP", "EUR/CHF"), headlines(kurse));
        List<String> stored = new ArrayList<>();
        for (FxLinksFavorite favorite : App.getInstance().getFavoriteFxLinks()) {
            stored.add(favorite.getName());
        }
        assertEquals(List.of("currency.CNY_CHN", "currency.JPY_JPN", "currency.USD_USA", "currency.GBP_GBR",
                "currency.CHF_CHE"), stored);
    }

    @Test
    public void rateAlarmIsCreatedUpdatedAndDeletedWithItsCurrency() throws Exception {
        FxLinksFragment kurse = openKurse();
        // The token is set before the dialog opens so the saved alarm carries it as pushToken.
        firebaseHasToken("token-1");
        AlarmDialog dialog = openAlarm(kurse);
        assertEquals("EUR/USD", text(dialog.getView(), R.id.header));
        dialog.getView().findViewById(R.id.btnSave).performClick();
        settle();
        // The first save creates the alarm, so the create message is expected.
        confirm("Kurswecker wurde erfolgreich gespeichert.");
        JsonObject alarm = StubServer.backend().alarms().get(0);
        assertEquals("EUR/USD", alarm.get("currencyPair").getAsString());
        assertEquals("token-1", alarm.get("pushToken").getAsString());

        dialog = openAlarm(kurse);
        ((EditText) dialog.getView().findViewById(R.id.txtMax)).setText("1,2");
        dialog.getView().findViewById(R.id.btnSave).performClick();
        settle();
        confirm("Kurswecker wurde erfolgreich aktualisiert.");
        assertEquals("1.2", StubServer.backend().alarms().get(0).get("max").getAsString());

        // removing the currency removes its alarm on the server
        cell(kurse, "EUR/USD").performLongClick();
        settle();
        cell(kurse, "EUR/USD").findViewById(R.id.delete_button).performClick();
        settle();
        assertEquals(0, StubServer.backend().alarms().size());
    }

    @Test
    public void bellOfAQuoteNotLoadedYetOpensAnAlarmWithoutLimits() {
        MainActivity main = startMain();
        // The server is stopped before the tab opens, so no quote ever loads and the dialog shows
        // ... with no limits filled in.
        StubServer.stop();
        AlarmDialog dialog = openAlarm(openKurse(main));
        assertEquals("...", text(dialog.getView(), R.id.labelCurrent));
        assertEquals("", text(dialog.getView(), R.id.txtMin));
    }

    @Test
    public void favouriteCountryIsListedOnceWhileSearchingACurrencyToAdd() {
        // A favourite country USA and a favourite currency for USA are both set, the situations
        // that could list USA twice.
        App.getInstance().toggleFavoriteCountry(App.gson().fromJson("{\"name\":\"USA\",\"iso-3\":\"USA\"}", CountryDetail.class), false);
        App.getInstance().toggleFavoriteFxLink(new FxLinksFavorite("currency.USD_USA"));
        Open open = Open.currencyList();
        // addLinks puts the currency list into its picking mode.
        open.bundle.putBoolean("addLinks", true);
        // opened before the country list has arrived
        CurrencyItemListActivity picker = start(open, CurrencyItemListActivity.class);
        ((EditText) picker.findViewById(R.id.search_field)).setText("US");
        settle();
        // USA appears once among the rows matching US.
        assertEquals(1, Collections.frequency(ListRows.texts(ListRows.list(picker)), "USA"));
    }

    @Test
    public void changeQuotesRenameBitcoinAndStripEur() {
        CurrencyChangeService service = new CurrencyChangeService(new CurrencyClient());
        // The consumer receives the quotes map and update time; control is how it asks for
        // currencies.
        Quotes consumer = new Quotes();
        service.addConsumer(consumer);
        consumer.control.registerCurrencies(new String[]{"USD", "BTC"});
        settle();
        // BTC is asked for against USD and its BTCUSD key becomes BTC; EURUSD becomes USD
        assertEquals(new BigDecimal("1.0891"), consumer.quotes.get("USD").quote);
        assertEquals(new BigDecimal("0.0041"), consumer.quotes.get("USD").changeAbsolute);
        assertEquals(new BigDecimal("71183.00654"), consumer.quotes.get("BTC").quote);
        // Only the two requested currencies are present, under their stripped keys.
        assertEquals(2, consumer.quotes.size());
        assertEquals(1717516800000L, consumer.updateTime.getTime());
    }

    @Test
    public void alarmRequestErrorsKeepTheStoredAlarms() {
        Storage storage = storage();
        AlarmResponse stored = new AlarmResponse();
        stored.currencyPair = "EUR/GBP";
        // This alarm is stored locally before any request, so the test can see it survive the
        // failures.
        storage.alarm.set("EUR/GBP", stored);
        // The user id is unknown to the stub server, which makes each request fail.
        storage.userId.setItem(new UserId("unknown"));
        AlarmsService service = new AlarmsService(storage.alarm, new Client(App.gson()), storage.userId);
        List<String> errors = new ArrayList<>();
        AlarmsService.AlarmLoadState state = new AlarmsService.AlarmLoadState() {
            @Override
            public void createdSuccessfully() {
                errors.add("created");
            }

            @Override
            public void updatedSuccessfully() {
                errors.add("updated");
            }

            @Override
            public void error(String message) {
                errors.add(message);
            }
        };
        // the server refuses an alarm of a user it doesn't know, and one it doesn't have
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("userId", "unknown");
        alarm.put("currencyPair", "EUR/USD");
        // Both calls fail, so neither created nor updated is added; each adds the same error
        // message instead.
        service.createAlarm(alarm, state);
        service.updateAlarm("99", alarm, state);
        // a failed list request leaves the stored alarms in place
        service.loadAll();
        // a single alarm it doesn't have is an error, and the stored one stays shown
        List<Object> shown = new ArrayList<>();
        // The listener records the content and the load states in the order they arrive.
        service.load("99", "EUR/GBP", new Loadable<AlarmResponse>() {
            @Override
            public void setContent(AlarmResponse content) {
                shown.add(content == null ? "null" : content.currencyPair);
            }

            @Override
            public void setLoadState(LoadState loadState, Throwable throwable) {
                shown.add(loadState);
            }
        });
        settle();
        // The stored alarm is shown first, then loading, then the error, and no empty content
        // replaces it.
        assertEquals(List.of("EUR/GBP", LoadState.LOADING, LoadState.ERROR), shown);
        assertEquals(List.of("Es ist Fehler aufgetreten, bitte versuche Sie es später erneut.",
                "Es ist Fehler aufgetreten, bitte versuche Sie es später erneut."), errors);
        // EUR/USD was never stored, since its creation failed.
        assertNull(service.getAlarmFromStorage("EUR/USD"));
        assertEquals("EUR/GBP", service.getAlarmFromStorage("EUR/GBP").currencyPair);
    }

    @Test
    public void linkLookupAndFallbackWithoutServerLinks() {
        Client client = new Client(App.gson());
        // The client and the service both carry the BLZ; 99999999 has no links on the stub server.
        client.setBlz("99999999");
        FxLinksService service = new FxLinksService(client, "99999999");
        List<FxLinksProvider> provided = new ArrayList<>();
        service.add(new Loadable<FxLinksProvider>() {
            @Override
            public void setContent(FxLinksProvider content) {
                provided.add(content);
            }

            @Override
            public void setLoadState(LoadState loadState, Throwable throwable) {
            }
        });
        // load(true) is called here, load() later; in both cases the last provider delivered is
        // the one checked.
        service.load(true);
        settle();
        // an unknown BLZ has no server links: the links are built from templates with the BLZ
        FxLinksProvider fallback = last(provided);
        assertTrue(fallback.linkFor("commodities.gold").contains("/99999999/"));
        assertTrue(fallback.linkFor("currency.BTC_BTC").contains("sym=BTC"));
        // A currency key with no part after an underscore gets no link.
        assertNull(fallback.linkFor("currency.USD"));

        // The BLZ is changed on both the client and the service before loading again, so the
        // request and the provider use the same bank.
        client.setBlz("12345678");
        service.setBlz("12345678");
        service.load();
        settle();
        FxLinksProvider web = last(provided);
        // the part after "_" names the link; other sections or shapes have none
        assertTrue(web.linkFor("currency.USD_USA").endsWith("key=USD"));
        assertTrue(web.linkFor("currency._overview").endsWith("key=currency"));
        assertTrue(web.linkFor("interest-rates.EURIBOR_3").endsWith("key=EURIBOR_3"));
        // XXX is not a known ISO3 code in the provider, so no link is built.
        assertNull(web.linkFor("currency.USD_XXX"));
        assertNull(web.linkFor("shares.DAX"));
        assertNull(web.linkFor("gold"));
    }

    private FxLinksFragment openKurse() {
        return openKurse(startMain());
    }

    private static FxLinksFragment openKurse(MainActivity main) {
        // The Kurse fragment is the one under tab key 4, so the cast holds only for that tab.
        return (FxLinksFragment) tab(main, "4");
    }

    /** Taps the bell of the USD cell and returns the alarm dialog it shows. */
    private static AlarmDialog openAlarm(FxLinksFragment kurse) {
        // Tapping the bell adds the dialog as a child fragment of the Kurse fragment.
        cell(kurse, "EUR/USD").findViewById(R.id.alarm).performClick();
        settle();
        for (Fragment fragment : kurse.getChildFragmentManager().getFragments()) {
            // Only an added dialog is taken, so one left from an earlier tap that is no longer
            // added is skipped.
            if (fragment instanceof AlarmDialog && fragment.isAdded()) {
                return (AlarmDialog) fragment;
            }
        }
        throw new AssertionError("no alarm dialog");
    }

    private static void confirm(String message) {
        // The message is checked before the OK button closes the notice.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Sends a touch event at the centre of the target cell, in screen coordinates. */
    private static void touch(View dragged, int action, View target) {
        int[] location = new int[2];
        // Screen coordinates are used because the event goes to the dragged view, not to the
        // target.
        target.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        // For a target at x 100 with width 200 the event lands at x 200; the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f, 0);
        dragged.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatched.
        event.recycle();
    }

    private static GridLayout grid(FxLinksFragment kurse) {
        // realtabcontent holds only the current tab's content, so the grid of the selected tab is
        // found.
        return kurse.getView().findViewById(R.id.realtabcontent).findViewById(R.id.grid_layout);
    }

    private static View cell(FxLinksFragment kurse, String headline) {
        GridLayout grid = grid(kurse);
        // Children without a headline are skipped; the first child whose headline matches is
        // returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View headlineView = grid.getChildAt(i).findViewById(R.id.headline);
            if (headlineView != null && headline.equals(((TextView) headlineView).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        // The failure lists the headlines seen, to show what the grid held.
        throw new AssertionError("no cell " + headline + " in " + headlines(kurse));
    }

    private static List<String> headlines(FxLinksFragment kurse) {
        List<String> headlines = new ArrayList<>();
        GridLayout grid = grid(kurse);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View headline = grid.getChildAt(i).findViewById(R.id.headline);
            if (headline != null) {
                headlines.add(((TextView) headline).getText().toString());
            }
        }
        return headlines;
    }

    /** java.util.Timer runs its tasks on a thread of its own, named Timer-N. */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        // getAllStackTraces lists only live threads, so a finished timer drops out of later
        // snapshots.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** Asserts how many timers were started since the given ones were seen; returns all now running. */
    private static Set<Thread> newTimerThreads(Set<Thread> before, int expected) {
        // With before holding T1 and T1 and T2 now alive, started is T2, which meets an expected
        // count of 1.
        Set<Thread> now = timerThreads();
        Set<Thread> started = new HashSet<>(now);
        started.removeAll(before);
        assertEquals(expected, started.size());
        // Adding before back keeps threads that have since ended, so a later call still doesn't
        // count them as new.
        now.addAll(before);
        return now;
    }
}
