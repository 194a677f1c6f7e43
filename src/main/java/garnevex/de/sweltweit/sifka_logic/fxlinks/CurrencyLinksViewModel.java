/*
 * Table model for the user's favourite currencies with live quotes. Three inputs arrive
 * independently: the link provider via setContent, the favourites list via setFavorites and quotes
 * via setCurrencyQuotes from the currency service. Each of them, and every setEditing call, runs
 * updateLinks, which rebuilds all cells only once provider and favourites are both present; quotes
 * are optional per cell. The control handle from setControlCallback is used to register the
 * favourites' currency codes and to reload.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.AddCurrency;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteFxLink;
import garnevex.de.sweltweit.base_logic.cell_action.ShowFXHelp;
import garnevex.de.sweltweit.base_logic.cell_action.StopEditing;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.cell_builder.FxCellBuilder;
import garnevex.de.sweltweit.sifka_ui.menu.EmptyMenuAdapter;
import garnevex.de.sweltweit.sifka_ui.menu.FxMenuAdapter;

public class CurrencyLinksViewModel extends TableViewModel<FxLinksProvider> implements CurrencyService.CurrencyServiceConsumer {
    private static final String TAG = "CurrencyLinksViewModel";

    /**
     * Passed to each quote cell built in updateLinks.
     */
    private final FragmentManager fragmentManager;

    private FxLinksProvider content;
    private List<FxLinksFavorite> favorites;
    /**
     * In edit mode the trailing overview cell is left out and the menu switches to a done action.
     */
    private boolean editing;

    private Map<String, CurrencyQuote> quotes;
    private Date lastUpdated;

    private CurrencyService.CurrencyServiceControl control;

    private Fragment alarmAction;

    public CurrencyLinksViewModel(FragmentManager fragmentManager) {
        super(R.string.fxlinks, new int[]{R.layout.fxlink_cell, R.layout.fxlink_more_cell}, Analytics.FX_DEVISEN);
        this.fragmentManager = fragmentManager;

        // Installs the help menu; its updateLinks call returns early because neither content nor
        // favourites exist yet.
        setEditing(false);
    }

    @Override
    public void setContent(FxLinksProvider content) {
        this.content = content;
        updateLinks();
    }

    /**
     * The list is kept by reference and later mutated in place by reorder.
     */
    public void setFavorites(List<FxLinksFavorite> favorites) {
        this.favorites = favorites;
        requestFxQuotes();
        updateLinks();
    }

    /**
     * toPosition indexes the list after removal: for [A, B, C], reorder(0, 2) removes A to get [B,
     * C] and inserts it at the end, giving [B, C, A]. The new order is saved through App, but
     * cells are not rebuilt here; out-of-range positions throw IndexOutOfBoundsException.
     */
    public void reorder(int fromPosition, int toPosition) {
        FxLinksFavorite item = favorites.remove(fromPosition);
        favorites.add(toPosition, item);

        App.getInstance().saveFavoriteFxLinks(favorites);
    }

    /**
     * Only asks App to toggle the favourite at this position; the local list and cells are not
     * changed here.
     */
    public void delete(int position) {
        FxLinksFavorite item = favorites.get(position);

        App.getInstance().toggleFavoriteFxLink(item);
    }

    public void updateLinks() {
        if (content == null || favorites == null) return;

        FxCellBuilder cellBuilder = new FxCellBuilder();

        // One quote cell per favourite in list order; a favourite whose code has no entry in the
        // quote map yet gets a null quote.
        for (FxLinksFavorite favorite : favorites) {
            CurrencyQuote quote = null;

            // Each lambda captures its own loop variable, so a cell's action refers to the
            // favourite it was built for.
            Action action = () -> {
                performAction(new FavoriteFxLink(favorite));
            };

            if (quotes != null && quotes.get(favorite.getCurrencyCode()) != null) {
                quote = quotes.get(favorite.getCurrencyCode());
            }

            cellBuilder.fxQuoteLink(favorite.getCurrencyCode(), quote, content.linkFor(favorite.getName()), favorite.getName(), action, fragmentManager);
        }

        if (!isEditing()) {
            cellBuilder.more(content.linkFor("currency._overview"));
        }
        setCells(cellBuilder.build());
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;

        if (editing) {
            setAccessoryAction(new MenuContent(R.menu.done_menu, new EmptyMenuAdapter(R.id.action_done), new CellAction[]{new StopEditing()}));
        } else {
            setAccessoryAction(new MenuContent(R.menu.help_menu, new FxMenuAdapter(), new CellAction[]{new ShowFXHelp(), new AddCurrency()}));
        }

        updateLinks();
    }

    /**
     * Requires setControlCallback to have run first; before that control is null.
     */
    public void reload() {
        control.reload();
    }

    /**
     * Maps a few currency keys to icons; CNY and JPY share one icon and any other key gets the
     * fallback favourite icon.
     */
    @DrawableRes
    private int iconForCurrency(String code) {

        if (code.equals("currency.USD_USA")) {
            return R.drawable.icon_dollar;
        } else if (code.equals("currency.CNY_CHN")) {
            return R.drawable.icon_yen_rmb;
        } else if (code.equals("currency.JPY_JPN")) {
            return R.drawable.icon_yen_rmb;
        } else if (code.equals("currency.GBP_GBR")) {
            return R.drawable.icon_pound;
        } else if (code.equals("currency.CHF_CHE")) {
            return R.drawable.icon_franken;
        }
        return R.drawable.icon_fav;
    }

    @Override
    public void setCurrencyQuotes(Map<String, CurrencyQuote> newData, Date date) {
        quotes = newData;
        lastUpdated = date;
        updateLinks();
    }

    @Override
    public void setControlCallback(CurrencyService.CurrencyServiceControl control) {
        // The favourites' currencies are registered as soon as the service hands over control, or
        // once the favourites arrive.
        this.control = control;

        requestFxQuotes();
    }

    /**
     * Also runs on every setFavorites call, so a changed list is registered again.
     */
    private void requestFxQuotes() {
        if (control != null && favorites != null) control.registerCurrencies(currencyCodeOfFavorites());
    }

    /**
     * One code per favourite, in list order, with duplicates kept.
     */
    private String[] currencyCodeOfFavorites() {
        List<String> codes = new ArrayList<>();
        for (FxLinksFavorite favorite : favorites) {
            codes.add(favorite.getCurrencyCode());
        }
        return codes.toArray(new String[codes.size()]);
    }

    /**
     * Date passed with the last quote update; null until the first one arrives.
     */
    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setAlarmAction(Fragment fragment) {
        alarmAction = fragment;
    }
}
