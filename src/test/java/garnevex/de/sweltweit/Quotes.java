/*
 * Records what a CurrencyService hands its consumer, so a test can read back the control callback,
 * the last quote map and its update time; load states are ignored.
 */
package garnevex.de.sweltweit;

import java.util.Date;
import java.util.Map;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;

/** A consumer of a currency service that keeps its control and the last quotes handed over. */
class Quotes implements CurrencyService.CurrencyServiceConsumer {
    /**
     * Stays null until the service calls setControlCallback.
     */
    CurrencyService.CurrencyServiceControl control;
    Map<String, CurrencyQuote> quotes;
    Date updateTime;

    @Override
    public void setControlCallback(CurrencyService.CurrencyServiceControl callback) {
        control = callback;
    }

    @Override
    public void setCurrencyQuotes(Map<String, CurrencyQuote> quotes, Date updateTime) {
        this.quotes = quotes;
        this.updateTime = updateTime;
    }

    @Override
    public void setLoadState(LoadState loadState, Throwable throwable) {
    }
}
