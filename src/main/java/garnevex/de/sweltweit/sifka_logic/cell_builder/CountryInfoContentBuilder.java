/*
 * Builds the ordered cell list for a country information screen. Each public method checks its
 * input, appends at most one cell to the shared ContentBuilder and returns this, so calls can be
 * chained. The order of calls is the order of the cells. build() hands the collected cells back.
 * Several list-backed methods turn their arrays into selection items and pass them to private
 * helpers. Those helpers link straight to the only item when there is one, or to a selection list
 * otherwise. countryIso is fixed at construction and feeds most actions and analytics keys.
 */
package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.StringRes;

import java.util.ArrayList;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.None;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.ShowContactSheet;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextIdViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.CountryGermanCenter;
import garnevex.de.sweltweit.model.CountryInformation;
import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.model.Portrait;
import garnevex.de.sweltweit.model.VideoInformation;
import garnevex.de.sweltweit.model.currency.CurrencyQuote;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkQuoteCellViewModel;
import garnevex.de.sweltweit.sifka_logic.home.list.ContactPersonItemViewModel;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectMoreItem;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectMoreList;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectVideoItem;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectVideoList;
import garnevex.de.sweltweit.sifka_ui.ContactCellAdapter;
import garnevex.de.sweltweit.sifka_ui.FxQuoteAdapter;

public class CountryInfoContentBuilder {

    private static final String TAG = "CountryInfoContentBuilder";

    /**
     * Collects every appended cell; since it lives as long as this object, build() returns
     * everything added so far, in call order.
     */
    private final ContentBuilder builder = new ContentBuilder();
    private final String countryIso;

    public CountryInfoContentBuilder(String countryIso) {
        this.countryIso = countryIso;
    }

    /**
     * With no links provider no cell is added. isoCode must not be null, because equals is called
     * on it. For isoCode "USD" and quoteCode "X" the link key is "currency.USD_X".
     */
    public CountryInfoContentBuilder currency(String isoCode, String quoteCode,
                                              CurrencyQuote quote, FxLinksProvider fxLinksProvider) {
        if (fxLinksProvider == null) {
            return this;
        }

        String key = "currency." + isoCode + '_' + quoteCode;

        // Built before the branch, but the EUR branch below uses None instead, so a EUR cell is
        // not tappable.
        Open action = Open.fxWebView("EUR/" + isoCode, fxLinksProvider.linkFor(key), null, key);

        if (isoCode.equals("EUR")) {
            builder.inactiveGrayLink(new SimpleTextViewModel("Währung: " + isoCode), new None());
        } else if (quote != null) {
            FxLinkQuoteCellViewModel model = new FxLinkQuoteCellViewModel(isoCode, quote, null, null);
            builder.addCell(R.layout.fx_quote, new FxQuoteAdapter(model), action);
        } else {
            builder.grayLink(new SimpleTextViewModel("EUR/" + isoCode), action);
        }

        return this;
    }

    /**
     * Only the first report is linked. If risks are present, the first risk is written into that
     * report's riskReport field first, which changes the caller's array element.
     */
    public CountryInfoContentBuilder portfolio(CountryReport[] infos, CountryRisk[] risks) {
        if (infos == null || infos.length == 0) {
            return this;
        }

        if (risks != null && risks.length > 0) {
            CountryRisk risk = risks[0];
            infos[0].riskReport = risk;
        }

        builder.grayLink(new SimpleTextViewModel("Ländersteckbrief"),
                Open.countryReport(infos[0], countryIso));

        return this;
    }

    /**
     * Each portrait item opens its url in a web view. With a single item the gray link opens that
     * page directly instead of a selection list.
     */
    public CountryInfoContentBuilder portrait(Portrait portrait) {
        if (portrait == null || portrait.items == null || portrait.items.length == 0) {
            return this;
        }

        ArrayList<SelectMoreItem> items = new ArrayList<>();

        for (CountryInformation item : portrait.items) {
            items.add(new SelectMoreItem(item.title, Open.webView(item.url)));
        }

        return grayLinkTo("Länderberichte", items, Analytics.countryJoin(Analytics.COUNTRY_REPORT, countryIso));
    }

    /**
     * No analytics intent is passed here, unlike the other selection-backed links.
     */
    public CountryInfoContentBuilder interculturalGuide(CountryReport[] articles) {
        if (articles == null || articles.length == 0) {
            return this;
        } else {
            ArrayList<SelectMoreItem> items = new ArrayList<>();
            for (CountryReport article : articles) {
                items.add(new SelectMoreItem(article.title,
                        Open.countryInterculturalGuide(article, countryIso)));
            }

            return grayLinkTo("Intercultural Guide", items, null);
        }
    }

    /**
     * Always adds a cell; solutionsCode is passed on unchecked.
     */
    public CountryInfoContentBuilder solutions(String solutionsCode) {
        builder.colorLinkWithIcon(R.string.s_solutions, R.drawable.logo,
                Open.sulutionsCountry(solutionsCode, countryIso));
        return this;
    }

    public CountryInfoContentBuilder riskReport(CountryRisk[] risks) {
        if (risks == null || risks.length == 0) {
            return this;
        }

        ArrayList<SelectMoreItem> items = new ArrayList<>();

        for (CountryRisk risk : risks) {
            items.add(new SelectMoreItem(risk.title, Open.countryRiskReport(risk, countryIso)));
        }

        return colorLinkTo(R.string.risk_report, items, Analytics.countryJoin(Analytics.COUNTRY_RISK, countryIso));
    }

    public CountryInfoContentBuilder germanCenters(CountryGermanCenter[] centers) {
        if (centers == null || centers.length == 0) {
            return this;
        }

        builder.colorLink(R.string.german_centers,
                Open.countryGermanCenters(centers, countryIso));
        return this;
    }

    /**
     * The helper returns this, so ignoring its result still leaves the cell added.
     */
    public CountryInfoContentBuilder examples(CountryReport[] articles) {
        if (articles == null || articles.length == 0) {
            return this;
        }

        ArrayList<SelectMoreItem> items = new ArrayList<>();

        for (CountryReport article : articles) {
            items.add(new SelectMoreItem(article.title, Open.countryReport(article, countryIso)));
        }

        colorLinkTo(R.string.field_examples, items, Analytics.countryJoin(Analytics.COUNTRY_EXAMPLES, countryIso));

        return this;
    }

    /**
     * countryDetail must not be null. A partner count of zero skips the cell. The search uses the
     * detail's iso3 field rather than countryIso.
     */
    public CountryInfoContentBuilder businessPartnerSearch(CountryDetail countryDetail) {
        if (countryDetail.businessPartnerCount == 0) {
            return this;
        }

        builder.colorLink(R.string.business_partner_search,
                Open.businessPartnerSearch(countryDetail.iso3));

        return this;
    }

    public CountryInfoContentBuilder serviceAbroad(String[] services) {
        if (services == null || services.length == 0) {
            return this;
        }

        builder.colorLink(R.string.service, Open.countryServices(services, countryIso));

        return this;
    }

    /**
     * Each video becomes a selection item with title, preview and a player action, and the list
     * goes through the video variant of the selection helper.
     */
    public CountryInfoContentBuilder video(VideoInformation[] videos) {
        if (videos == null || videos.length == 0) {
            return this;
        }

        ArrayList<SelectVideoItem> items = new ArrayList<>();

        for (VideoInformation information : videos) {
            items.add(new SelectVideoItem(information.title, information.preview, Open.video(information.url)));
        }

        colorLinkToVideo(R.string.expert_video, items, Analytics.countryJoin(Analytics.COUNTRY_VIDEO, countryIso));

        return this;

    }

    /**
     * Appends a header cell whose text is a string resource id, resolved later by the view model.
     */
    public CountryInfoContentBuilder sectionHeader(@StringRes int title) {
        builder.sectionHeader(new SimpleTextIdViewModel(title));
        return this;
    }

    /**
     * The supplied action goes into the row's view model, while tapping the cell itself shows the
     * consultant's contact sheet.
     */
    public CountryInfoContentBuilder contactPerson(Consultant consultant, Action action) {
        builder.addCell(R.layout.contact_cell,
                new ContactCellAdapter(new ContactPersonItemViewModel(consultant, action)),
                new ShowContactSheet(consultant));
        return this;
    }

    public CellInterface[] build() {
        return builder.build();
    }

    /*
     * Allow a selection of multiple actions, if there is more than one given.
     */

    private CountryInfoContentBuilder grayLinkTo(String title, ArrayList<SelectMoreItem> items,
                                                 String intent) {

        // Copies the collected items into an array sized exactly to the list, so the length check
        // below sees the real item count.
        SelectMoreList selection = new SelectMoreList(title,
                items.toArray(new SelectMoreItem[items.size()]));

        // Exactly one item links straight to that item's action, skipping a one-entry selection
        // screen. Callers return early on empty input, so zero items never reach this point.
        Open action = selection.items.length == 1
                ? selection.items[0].action
                : Open.selectMore(selection, intent);

        // The gray link's visible text is the same title used for the selection list.
        builder.grayLink(new SimpleTextViewModel(title), action);

        return this;
    }

    /**
     * Same selection rule as grayLinkTo, but the title is a string resource id and the cell uses
     * the colored link style.
     */
    private CountryInfoContentBuilder colorLinkTo(int title, ArrayList<SelectMoreItem> items,
                                                  String intent) {
        SelectMoreList selection = new SelectMoreList(title,
                items.toArray(new SelectMoreItem[items.size()]));

        // A single risk report or example opens directly, and two or more open a selection list
        // tagged with the analytics intent.
        Open action = selection.items.length == 1
                ? selection.items[0].action
                : Open.selectMore(selection, intent);

        builder.colorLink(title, action);

        return this;
    }

    /**
     * Mirrors colorLinkTo for video items, which carry a preview besides title and action.
     */
    private CountryInfoContentBuilder colorLinkToVideo(int title, ArrayList<SelectVideoItem> items,
                                                       String intent) {

        SelectVideoList selection = new SelectVideoList(title,
                items.toArray(new SelectVideoItem[items.size()]));

        // A single video plays directly. Several videos open a video selection list instead of the
        // plain one.
        Open action = selection.items.length == 1
                ? selection.items[0].action
                : Open.selectVideo(selection, intent);

        builder.colorLink(title, action);

        return this;
    }


}
