/*
 * Coordinates the country detail screen and fans its inputs out to two child view models, info and
 * travel. Content, load state, consultant and fx links are forwarded to them. As a currency
 * service consumer it registers the country's currency once both the detail and the service
 * control are known, and passes the matching incoming quote on to the info tab. As a favorite
 * observer it tracks the favorite flag and rebuilds the favorite menu. It also tells a tab
 * listener which tabs have nothing to show.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteItem;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;
import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.favorites.FavoriteViewModel;
import garnevex.de.sweltweit.sifka_ui.menu.FavoriteMenuAdapter;

public class CountryDetailsViewModel extends TableViewModel<CountryDetail> implements FavoritesService
        .FavoriteObserver, CurrencyService.CurrencyServiceConsumer {
    /**
     * Both child models are created once in the constructor and only receive data through this
     * class's forwarding methods.
     */
    public final CountryInfoViewModel infoViewMode;
    public final CountryTravelViewModel countryTravelViewModel;
    private boolean isFavorite = false;
    private CountryDetail countryDetail;
    /**
     * Set by the currency service through setControlCallback and null until then.
     */
    private CurrencyService.CurrencyServiceControl control;
    private CurrencyQuote quote;
    private Consultant consultant;
    private OnTabActivityChanged onTabActivityChanged;

    public CountryDetailsViewModel(String countryCode) {
        super(R.string.countries, new int[0], "Land/" + countryCode);
        this.infoViewMode = new CountryInfoViewModel(countryCode);
        this.countryTravelViewModel = new CountryTravelViewModel(countryCode, App.getInstance().getSelectedGarnevex());
        // Builds the menu before any content arrives, so the FavoriteItem starts with a null
        // country detail.
        updateAccessoryAction();
    }

    @Override
    public void setContent(CountryDetail content) {
        this.countryDetail = content;
        this.infoViewMode.setContent(content);
        this.countryTravelViewModel.setContent(content);
        updateAccessoryAction();
        // Called both here and from setControlCallback because either may come first; registration
        // happens only once both the control and the detail are present.
        requestQuote();
        if (onTabActivityChanged != null) {
            List<String> inactive = new ArrayList<>();
            // With null content no tab is marked, but the listener is still called with an empty
            // array.
            if (content != null && content.newsCount == 0) {
                inactive.add("news");
            }
            if (content != null && content.eventsCount == 0) {
                inactive.add("events");
            }
            this.onTabActivityChanged.updateInactiveTabs(inactive.toArray(new String[inactive.size()]));
        }
    }

    public CountryDetail getCountryDetail() {
        return this.countryDetail;
    }

    public void setOnTabActivityChanged(OnTabActivityChanged onTabActivityChanged) {
        this.onTabActivityChanged = onTabActivityChanged;
    }

    @Override
    public void setLoadState(LoadState state, Throwable t) {
        super.setLoadState(state, t);
        this.infoViewMode.setLoadState(state, t);
        this.countryTravelViewModel.setLoadState(state, t);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // The toast is optional, but the flag and the menu update happen regardless.
        if (onToastMessage != null) {
            int hint_id = isFavorite ? R.string.added_to_favorites : R.string.removed_from_favorites;
            onToastMessage.showMessage(hint_id);
        }
        updateAccessoryAction();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    private void updateAccessoryAction() {
        // A fresh MenuContent is built each time so the icon reflects the current isFavorite and
        // the action holds the latest countryDetail.
        setAccessoryAction(new MenuContent(R.menu.favorite_menu, new FavoriteMenuAdapter(new FavoriteViewModel(isFavorite, null)),
                new CellAction[]{new FavoriteItem(countryDetail)}));
    }

    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
        this.infoViewMode.setConsultant(consultant);
    }

    public void setFxlinks(FxLinksProvider fxlinks) {
        this.infoViewMode.setFxLinks(fxlinks);
    }

    private static final String TAG = "CountryDetailsViewModel";
    @Override
    public void setCurrencyQuotes(Map<String, CurrencyQuote> currencies, Date lastUpdate) {
        // Quotes that arrive before the detail, or for a country without a currency, are ignored.
        // A missing map entry yields null, which is passed on to the info tab as is.
        if (countryDetail == null || countryDetail.currency == null) {
            return;
        }
        this.quote = currencies.get(countryDetail.currency);
        this.infoViewMode.setQuote(this.quote);
    }

    @Override
    public void setControlCallback(CurrencyService.CurrencyServiceControl control) {
        this.control = control;
        requestQuote();
    }

    private void requestQuote() {
        // Euro countries never register a currency with the service.
        if (this.control == null || countryDetail == null || "EUR".equals(countryDetail.currency)) {
            return;
        }
        this.control.registerCurrencies(new String[]{countryDetail.currency});
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Unregistering happens here, at garbage collection time, so its timing is not
        // predictable.
        if (this.control == null || countryDetail == null) {
            return;
        }
        this.control.unregisterCurrencies(new String[]{countryDetail.currency});
    }

    /**
     * Receives the tab keys "news" and/or "events" when their counts are zero.
     */
    public interface OnTabActivityChanged  {
        void updateInactiveTabs(String[] inactiveTabs);
    }
}
