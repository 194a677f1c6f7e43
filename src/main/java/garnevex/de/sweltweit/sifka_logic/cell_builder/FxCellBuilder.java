/*
 * Builds a list of link cells: each method wraps a view model in an adapter, pairs it with an Open
 * action that runs on tap, adds the result to a DefaultCellCreator and returns the builder for
 * chaining. Every adding method returns without adding a cell when url is null, so callers can
 * pass optional links without checking them first. build hands back the creator's collected cells.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkCellStringViewModel;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkCellViewModel;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkQuoteCellViewModel;
import garnevex.de.sweltweit.sifka_ui.EmptyAdapter;
import garnevex.de.sweltweit.sifka_ui.FxGridQuoteCellAdapter;
import garnevex.de.sweltweit.sifka_ui.FxgridCellAdapter;
import garnevex.de.sweltweit.sifka_ui.FxgridStringCellAdapter;

public class FxCellBuilder {

    private final DefaultCellCreator cellCreator;

    public FxCellBuilder() {
        cellCreator = new DefaultCellCreator();
    }

    /**
     * Resource-id title; a tap opens url in a web view through Open.webView with the title.
     */
    public FxCellBuilder link(@StringRes int title, @DrawableRes int icon, String url) {
        if (url == null) { return this; }
        final FxLinkCellViewModel viewModel = new FxLinkCellViewModel(title, icon);
        cellCreator.addCell(
                R.layout.fxlink_cell,
                new FxgridCellAdapter(viewModel),
                Open.webView(title, url)
        );
        return this;
    }

    /**
     * Like link, but the tap action is Open.fxWebView, which also receives fxUrl; only url is
     * checked for null, not fxUrl.
     */
    public FxCellBuilder fxLink(@StringRes int title, @DrawableRes int icon, String url, String fxUrl) {
        if (url == null) { return this; }
        final FxLinkCellViewModel viewModel = new FxLinkCellViewModel(title, icon);
        cellCreator.addCell(
                R.layout.fxlink_cell,
                new FxgridCellAdapter(viewModel),
                Open.fxWebView(title, url, fxUrl)
        );
        return this;
    }

    /**
     * String-title variant: it uses FxLinkCellStringViewModel and FxgridStringCellAdapter, and the
     * extra Action goes into the view model while a tap still opens fxWebView.
     */
    public FxCellBuilder fxLink(String title, @DrawableRes int icon, String url, String fxUrl,
                                                Action action) {
        if (url == null) { return this; }
        final FxLinkCellStringViewModel viewModel = new FxLinkCellStringViewModel(title, icon, action);
        cellCreator.addCell(
                R.layout.fxlink_cell,
                new FxgridStringCellAdapter(viewModel),
                Open.fxWebView(title, url, fxUrl)
        );
        return this;
    }

    /**
     * Quote cell with its own layout; the view model receives the quote, the action and the
     * FragmentManager, while a tap opens fxWebView with the title, url and fxUrl.
     */
    public FxCellBuilder fxQuoteLink(String title, CurrencyQuote quote, String url, String fxUrl,
                                     Action action, FragmentManager fragmentManager) {
        if (url == null) { return this; }
        final FxLinkQuoteCellViewModel viewModel =
                new FxLinkQuoteCellViewModel(title, quote, action, fragmentManager);
        cellCreator.addCell(
                R.layout.fxlink_quote_cell,
                new FxGridQuoteCellAdapter(viewModel),
                Open.fxWebView(title, url, fxUrl));
        return this;
    }

    /**
     * Trailing cell with no data, so it uses EmptyAdapter; a tap opens url through the
     * one-argument Open.webView.
     */
    public FxCellBuilder more(String url) {
        if (url == null) { return this; }
        cellCreator.addCell(R.layout.fxlink_more_cell, new EmptyAdapter(), Open.webView(url));
        return this;
    }

    public CellInterface[] build() {
        return cellCreator.getCells();
    }

}
