/*
 * Lazily created singleton that owns the app's Storage, the network clients and every domain
 * service, and builds the view model for each screen. The constructor builds the services in
 * dependency order, wires reload listeners between them, starts the first loads and requests the
 * server version, whose callback repeats those loads and re-evaluates the startup overlay. Screens
 * call load(Bundle) or a specific loader; each one registers its view model, or a ContentLoadable
 * feeding it, with the services that produce its data, and also passes that listener to the view
 * model's addDisposable. User actions such as assigning a Garnevex, toggling favorites or
 * validating a code go through App, which writes Storage first and then reloads or re-evaluates
 * the overlay. App also keeps an in-memory count of unread country news and shows survey dialogs.
 */
package garnevex.de.sweltweit.sifka_logic;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.burgstaller.okhttp.digest.Credentials;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.Connect;
import garnevex.de.sweltweit.base_logic.ContentLoadable;
import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.UploadTableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.json.SifkaGsonBuilder;
import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.CountryGermanCenter;
import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.FavoriteCountry;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.NewNewsStorage;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.ReadState;
import garnevex.de.sweltweit.model.SolutionChecklist;
import garnevex.de.sweltweit.model.SolutionOverview;
import garnevex.de.sweltweit.model.SolutionsStartWrapper;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.model.SurveyModel;
import garnevex.de.sweltweit.model.Version;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.network.CurrencyClient;
import garnevex.de.sweltweit.network.SolutionsClient;
import garnevex.de.sweltweit.service_layer.alarms.AlarmsService;
import garnevex.de.sweltweit.service_layer.app_start.AppStartupService;
import garnevex.de.sweltweit.service_layer.app_start.MainScreenStartupService;
import garnevex.de.sweltweit.service_layer.app_start.VersionService;
import garnevex.de.sweltweit.service_layer.attachment.AttachmentService;
import garnevex.de.sweltweit.service_layer.checklist.ChecklistService;
import garnevex.de.sweltweit.service_layer.countries.CountryService;
import garnevex.de.sweltweit.service_layer.currency.CurrencyChangeService;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;
import garnevex.de.sweltweit.service_layer.events.EventService;
import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksProvider;
import garnevex.de.sweltweit.service_layer.fxlinks.FxLinksService;
import garnevex.de.sweltweit.service_layer.inbox.InboxMessageService;
import garnevex.de.sweltweit.service_layer.inbox.InboxService;
import garnevex.de.sweltweit.service_layer.inquiry.CountryInquiryService;
import garnevex.de.sweltweit.service_layer.message.InboxNotification;
import garnevex.de.sweltweit.service_layer.message.Notification;
import garnevex.de.sweltweit.service_layer.message.RemoteMessageIdUpdate;
import garnevex.de.sweltweit.service_layer.news.NewsService;
import garnevex.de.sweltweit.service_layer.profile.ProfileService;
import garnevex.de.sweltweit.service_layer.garnevex.AssignmentSearchService;
import garnevex.de.sweltweit.service_layer.garnevex.AssignmentService;
import garnevex.de.sweltweit.service_layer.garnevex.FavoriteConsultantService;
import garnevex.de.sweltweit.service_layer.survey.SurveyService;
import garnevex.de.sweltweit.service_layer.terms_content.StaticWebContentService;
import garnevex.de.sweltweit.sifka_logic.assignment.AssignmentViewModel;
import garnevex.de.sweltweit.sifka_logic.assignment.AssignmentViewModelInterface;
import garnevex.de.sweltweit.sifka_logic.assignment.ChangeAssignmentViewModel;
import garnevex.de.sweltweit.sifka_logic.business_partner_datails.BusinessPartnerViewModel;
import garnevex.de.sweltweit.sifka_logic.contact.ContactActionViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryBusinessPartnerSearchViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryDetailsViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryEventViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryInquiryViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryNewsViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.form.InquiryForm;
import garnevex.de.sweltweit.sifka_logic.country_list.CountryListViewModel;
import garnevex.de.sweltweit.sifka_logic.country_report.CountryGermanCenterDetailViewModel;
import garnevex.de.sweltweit.sifka_logic.country_report.CountryGermanCenterViewModel;
import garnevex.de.sweltweit.sifka_logic.country_report.CountryGuideViewModel;
import garnevex.de.sweltweit.sifka_logic.country_report.CountryReportViewModel;
import garnevex.de.sweltweit.sifka_logic.country_report.CountryRiskViewModel;
import garnevex.de.sweltweit.sifka_logic.country_report.CountryServiceViewModel;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyCalculatorViewModel;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyListAddLinksViewModel;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyListViewModel;
import garnevex.de.sweltweit.sifka_logic.event.EventViewModel;
import garnevex.de.sweltweit.sifka_logic.event_list.EventListViewModel;
import garnevex.de.sweltweit.sifka_logic.form.ProfileForm;
import garnevex.de.sweltweit.sifka_logic.form.validator.FormValidationException;
import garnevex.de.sweltweit.sifka_logic.fxlinks.CommodityLinksViewModel;
import garnevex.de.sweltweit.sifka_logic.fxlinks.CurrencyLinksViewModel;
import garnevex.de.sweltweit.sifka_logic.fxlinks.InterestRateLinksViewModel;
import garnevex.de.sweltweit.sifka_logic.fxlinks.favorite.FavoriteFxLinkViewModel;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewModel;
import garnevex.de.sweltweit.sifka_logic.inbox.InboxViewModel;
import garnevex.de.sweltweit.sifka_logic.inbox_list.InboxListViewModel;
import garnevex.de.sweltweit.sifka_logic.news.NewsViewModel;
import garnevex.de.sweltweit.sifka_logic.news_list.NewsListViewModel;
import garnevex.de.sweltweit.sifka_logic.pdf.PDFDownloadViewModel;
import garnevex.de.sweltweit.sifka_logic.profile.ProfileViewModel;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectMoreList;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectMoreViewModel;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectVideoList;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectVideoViewModel;
import garnevex.de.sweltweit.sifka_logic.settings.InfoViewModel;
import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;
import garnevex.de.sweltweit.sifka_logic.solutions.SolutionsOverviewViewModel;
import garnevex.de.sweltweit.sifka_logic.solutions.SolutionsStartViewModel;
import garnevex.de.sweltweit.sifka_logic.garnevex.GarnevexViewModel;
import garnevex.de.sweltweit.sifka_logic.verify_code.VerifyCodeViewModel;
import garnevex.de.sweltweit.sifka_ui.webview.WebViewActivity;
import garnevex.de.sweltweit.storage.Identifiable;
import garnevex.de.sweltweit.storage.Storage;

/**
 * Only one instance exists at a time: getInstance creates it and clear drops it. Every service
 * field is final and set once in the constructor. The mutable state held here is the new-news
 * counts and the last solutions overview model.
 */
public class App {
    private static final String TAG = "App";
    /**
     * Static so that setContext can store it before any instance exists. The constructor also
     * assigns it, and it is read for system services, preferences, toasts and dialogs.
     * updateOverlay and updateStartMenu cast it to MainActivity to run actions, so its runtime
     * type decides whether those actions are shown.
     */
    private static Context context;
    public static final String BASE_URL = "https://backend.example/";
    public static final Credentials credentials = new Credentials("www", "PASSWORD_PLACEHOLDER");
    /**
     * Set only by getInstance and reset only by clear. While it is null, setContext still accepts
     * a new context.
     */
    private static App instance;
    /**
     * Public and mutable. Within this class only the constructor sets it, so a later
     * assignedGarnevex call does not recompute it.
     */
    public boolean isLeasing = false;
    /**
     * Emits true at the end of every countUnreadCountryNews call, so subscribers know the
     * per-country counts have been rebuilt. A PublishSubject does not replay, so a subscriber that
     * joins after a recount waits for the next one.
     */
    public PublishSubject<Boolean> newNewsCounted = PublishSubject.create();
    /**
     * Stays null until the first countUnreadCountryNews call, and all three count getters return 0
     * while it is null. Each entry pairs a country string with the id strings of unread news that
     * name that country.
     */
    private List<NewNewsStorage> newNews;

    /**
     * Requires an assigned Garnevex. Without one, getItem() returns null and this throws.
     */
    public static String getBLZ() {
        // The same Integer.toString conversion that the constructor and assignedGarnevex use for
        // client.setBlz, so the survey request sends the same BLZ string as the other requests.
        return Integer.toString(App.getInstance().storage.assignedGarnevex.getItem().blz);
    }

    /**
     * One Gson configured by SifkaGsonBuilder, shared by both clients, by Storage and by every
     * fromJson call on bundle extras, so all of them use the same serialization rules.
     */
    private static final Gson gson = new SifkaGsonBuilder().gson();
    public final Analytics analytics;
    private final Client client;
    private final SolutionsClient solutionsClient;
    /**
     * The single persistent store. Nearly every service below gets one or more of its members, and
     * App itself reads and writes meta, profile, the assigned and selected Garnevex, and the
     * news-read list through it.
     */
    private final Storage storage;
    private final InboxService inboxService;
    private final InboxMessageService inboxMessageService;
    private final AlarmsService alarmsService;
    //News
    public final NewsService newsService;
    //Events
    public final EventService eventService;
    //Country Service

    private final CountryService countryService;
    //assignment Service
    private final AssignmentService assignmentService;
    private final StaticWebContentService staticWebContentService;
    /**
     * Built with the BLZ known at startup, which may be null. assignedGarnevex passes a new one
     * through setBlz before it reloads.
     */
    private final FxLinksService fxLinksService;

    private final ProfileService profileService;
    private final CountryInquiryService inquiryService;
    /**
     * Flagged through setNeedsUpdate after an assignment or a Firebase id change. homeDisplayed
     * calls its tick().
     */
    private final RemoteMessageIdUpdate messageIdService;


    /**
     * Four favorites services, each over its own storage list. They are fed by the toggle, add and
     * remove methods and are observed by the home, country, news, event and FX link view models.
     */
    private final FavoritesService<CountryDetail> countryFavoriteService;
    private final FavoritesService<NewsDetail> newsFavoriteService;
    private final FavoritesService<EventDetail> eventFavoriteService;
    private final FavoritesService<FxLinksFavorite> fxLinksFavoriteService;
    private final FavoriteConsultantService favoriteConsultantService;

    private final AttachmentService attachmentService;
    private final AssignmentSearchService assignmentSearchService;
    /**
     * Gates every load in updateGarnevex and updateConsultants through
     * shouldPerformNetworkRequests. Its loaded flag is set only in the version request callbacks.
     */
    private final VersionService versions;
    /**
     * Decides the next startup overlay step, which updateOverlay performs. Its state changes when
     * the launch screen is marked shown, when the selection changes, when terms are accepted and
     * when the app is validated.
     */
    private final AppStartupService appStartService;
    /**
     * Decides the next start menu action, which updateStartMenu performs. It gets an updated
     * Garnevex from finishedSetup and is told when the selection is cleared.
     */
    private final MainScreenStartupService mainScreenStartupService;
    private final CurrencyClient currencyClient;
    private final CurrencyService currencyService;
    private final CurrencyChangeService currencyChangeService;

    /**
     * Delegates to the favorite consultant service, whose consultant list is refreshed by the
     * garnevexReloaded listener whenever the full Garnevex loads.
     */
    public Consultant getFavoriteConsultant() {
        return favoriteConsultantService.getFavoriteConsultant();
    }

    /**
     * Holds the most recent "solutions" view model and is replaced each time load handles that
     * type. toggleFavoriteSolution calls reload on it, so a solutions screen must have been loaded
     * before that call.
     */
    private SolutionsOverviewViewModel solutionsOverviewViewModel;


    /**
     * Builds every service against one Storage and wires the reload listeners between them. Order
     * matters: Storage must exist before the client gets its BLZ. VersionService must exist before
     * AppStartupService and MainScreenStartupService, which both take it. The listeners below must
     * be registered before updateGarnevex() starts the first loads, or those first results would
     * not reach them.
     */
    private App(Context context) {
        // Overwrites the static context with the one this instance was built with, so
        // updateOverlay checks whichever context was current at construction.
        App.context = context;

        // Analytics gets the application context. Its BLZ is set further down, after the clients
        // exist.
        analytics = new Analytics(context.getApplicationContext());

        MyClient.getInstance().setupContext(context);
        client = new Client(gson);
        solutionsClient = new SolutionsClient(gson);
        // Storage must exist before the assigned Garnevex check below and before every service
        // that takes one of its members.
        storage = new Storage(context, gson);

        // The client only gets a BLZ when a Garnevex has been assigned. isLeasing is set only
        // here, from a non-empty location of that Garnevex.
        if (storage.assignedGarnevex.getItem() != null) {
            client.setBlz(Integer.toString(storage.assignedGarnevex.getItem().blz));
            if (storage.assignedGarnevex.getItem().location != null &&
                    !storage.assignedGarnevex.getItem().location.equals("")) {
                this.isLeasing = true;
            }
        }

        // The inbox service works on the stored message list and its read history. Its reloads
        // reach messageReloaded, which loads the full message bodies.
        inboxService = new InboxService(storage.inbox, storage.inboxReadHistory, client);
        inboxMessageService = new InboxMessageService(storage.inboxMessage, client);

        //Alarms Service
        alarmsService = new AlarmsService(storage.alarm, client, storage.userId);

        //News
        newsService = new NewsService(client, storage.news);
        //Events
        eventService = new EventService(client, storage.events);
        // The country list that this service loads feeds the country list, currency list and
        // calculator view models, and getCurrencyFromCountryCode reads it from storage.
        countryService = new CountryService(client, storage.countries);

        // Loads into storage.fullGarnevex, which getSelectedGarnevex returns. Its reloads feed the
        // consultant list, the home title and the Garnevex screen.
        assignmentService = new AssignmentService(client, storage.fullGarnevex);

        staticWebContentService = new StaticWebContentService(context, client, storage.staticHTMLStorage, "2.6");

        // Null when nothing is assigned. The FX links service gets the BLZ later through setBlz in
        // assignedGarnevex().
        String blz = null;
        if (storage.assignedGarnevex.getItem() != null) {
            blz = Integer.toString(storage.assignedGarnevex.getItem().blz);
        }
        fxLinksService = new FxLinksService(client, blz);

        // Gets the stored installation date as a plain value read once here, along with the
        // profile, user id and meta storage.
        profileService = new ProfileService(client, storage.profile, storage.userId, storage.meta, storage.installetionDate.getItem());
        inquiryService = new CountryInquiryService(client, storage.profile);

        // Gets the whole Storage rather than single members, unlike the other services.
        messageIdService = new RemoteMessageIdUpdate(client, storage);

        countryFavoriteService = new FavoritesService<>(storage.countryFavorites);
        newsFavoriteService = new FavoritesService<>(storage.newsFavorites);
        eventFavoriteService = new FavoritesService<>(storage.eventFavorites);
        fxLinksFavoriteService = new FavoritesService<>(storage.fxLinksFavorites);
        favoriteConsultantService = new FavoriteConsultantService(storage.favoriteConsultant);

        // Attachments such as PDFs are handled under the app-specific external files directory,
        // which Android may report as null when that storage is not available.
        attachmentService = new AttachmentService(client, context.getExternalFilesDir(null));
        assignmentSearchService = new AssignmentSearchService(client);
        // Seeded with the last displayed version number from meta. didShowNewVersionHint later
        // keeps the two in step.
        versions = new VersionService(storage.meta.getItem().lastDisplayedVersionNumber);

        appStartService = new AppStartupService(storage.assignedGarnevex, storage.selectedGarnevex, storage.meta.getItem(), storage.installetionDate.getItem(), versions);
        // hasPrivacySeen is read once here as a plain boolean, so a later setPrivacySeen does not
        // reach this service during the same App lifetime.
        mainScreenStartupService = new MainScreenStartupService(storage.meta.getItem(), storage.profile.getItem(), storage.selectedGarnevex.getItem(), versions, hasPrivacySeen());


        // When the full Garnevex reloads, its consultants are handed to the favorite consultant
        // service. Null consultants become an empty list. A null Garnevex leaves the previous
        // consultants in place.
        ContentLoadable garnevexReloaded = new ContentLoadable<Garnevex>() {
            @Override
            public void setContent(@Nullable Garnevex content) {
                if (content != null) {
                    // A Garnevex without a consultant array gives an empty list, so the favorite
                    // consultant service never receives null here.
                    Consultant[] consultants = content.consultants != null ? content.consultants : new Consultant[0];
                    App.this.favoriteConsultantService.setConsultants(Arrays.asList(consultants));
                }
            }
        };
        // Each listener in this class is registered with the service that produces the data and
        // passed to addDisposable of the object it feeds. The same pair of calls appears for every
        // ContentLoadable below.
        assignmentService.add(garnevexReloaded);
        favoriteConsultantService.addDisposable(garnevexReloaded);

        // On each inbox reload, collects the url of every entry and loads those message bodies in
        // one call. Example: two entries with urls a and b lead to load(["a", "b"]). The content
        // is expected to be non-null here.
        ContentLoadable messageReloaded = new ContentLoadable<List<ReadState<InboxMessage>>>() {
            @Override
            public void setContent(@Nullable List<ReadState<InboxMessage>> content) {
                // Collections2.transform returns a lazy view. The toArray call below is what walks
                // it, calling apply once per entry.
                Collection<String> urls = Collections2.transform(content, new Function<ReadState<InboxMessage>, String>() {
                    @Nullable
                    @Override
                    public String apply(@Nullable ReadState<InboxMessage> input) {
                        return input.item.url;
                    }
                });
                App.this.inboxMessageService.load(urls.toArray(new String[0]));
            }
        };
        this.inboxService.add(messageReloaded);
        this.inboxMessageService.addDisposable(messageReloaded);


        // First round of loads, before the version is known. shouldPerformNetworkRequests decides
        // at this point whether they run.
        updateGarnevex();
        // Runs after the first updateGarnevex call and gets both the assigned and the selected
        // Garnevex as they are stored at startup.
        profileService.migrateProfile(storage.assignedGarnevex.getItem(), storage.selectedGarnevex.getItem());


        // Asynchronous. The success and failure branches share their steps, except that only
        // success can store a version. Both mark versions as loaded, so waiting code is released
        // either way.
        client.getVersions().enqueue(new Callback<List<Version>>() {
            @Override
            public void onResponse(Call<List<Version>> call, Response<List<Version>> response) {
                // Only the first element is used. A null or empty body leaves the version unset
                // but still counts as loaded.
                if (response.body() != null && response.body().size() > 0) {
                    App.this.versions.setVersion(response.body().get(0));
                }
                App.this.versions.setLoaded(true);
                App.this.updateOverlay();
                // updateGarnevex() already ran during construction, before the version was known.
                // It runs again here because its loads are gated by
                // shouldPerformNetworkRequests(), which can change once the version is known.
                App.this.updateGarnevex();
                // The country list reload is passed true directly and does not go through
                // shouldPerformNetworkRequests.
                App.this.countryService.load(true);
                // The intro terms page is prefetched only when no forced update is pending and the
                // terms have not been accepted yet.
                if (!versions.shouldForceUpdate()) {
                    if (!storage.meta.getItem().didAcceptTermsOfUse) {
                        staticWebContentService.prefetchFromServer(StaticWebContentService.Pages.INTRO_TERMS_OF_USE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Version>> call, Throwable t) {
                // Same sequence as onResponse without setVersion, so a failed version check does
                // not stop the app from loading.
                App.this.versions.setLoaded(true);
                App.this.updateOverlay();
                App.this.updateGarnevex();
                App.this.countryService.load(true);
                if (!versions.shouldForceUpdate()) {
                    if (!storage.meta.getItem().didAcceptTermsOfUse) {
                        staticWebContentService.prefetchFromServer(StaticWebContentService.Pages.INTRO_TERMS_OF_USE);
                    }
                }
            }
        });

        this.currencyClient = new CurrencyClient();
        // Live quotes go into their own storage member. The calculator and country detail screens
        // subscribe to these services with addConsumer.
        this.currencyService = new CurrencyService(
                this.currencyClient,
                this.storage.currencyLiveQuotes
        );
        this.currencyChangeService = new CurrencyChangeService(this.currencyClient);

        // Analytics gets the BLZ here and again in selectedGarnevex whenever a participating
        // Garnevex is chosen.
        if (storage.assignedGarnevex.getItem() != null) {
            this.analytics.setBlz(storage.assignedGarnevex.getItem().blz);
        }

        // When the stored profile is filled, the current assigned and selected Garnevex are passed
        // to deleteLocalUserProfile. The analytics flag below is then read from the profile as
        // stored after that call.
        if (storage.profile.getItem().isFilled()) {
            profileService.deleteLocalUserProfile(storage.assignedGarnevex.getItem(), storage.selectedGarnevex.getItem());
        }
        analytics.setProfileCompleted(storage.profile.getItem());

        // Loads all alarms at the end of construction, so the toggleFavoriteFxLink lookup in
        // storage.alarm can find existing alarms by title.
        getAllAlarms();
    }

    /**
     * Ignored once an instance exists, so a context set here only takes effect for the next
     * construction, either before the first getInstance or after clear.
     */
    public static void setContext(Context appContext) {
        if (instance != null) {
            return;
        }
        context = appContext;
    }

    /**
     * The next getInstance builds a fresh App, which repeats every construction step: new
     * services, listeners, loads and the version request.
     */
    public static void clear() {
        instance = null;
    }

    /**
     * Falls back to SifkaResources.getContext() when setContext was never called. The constructor
     * runs synchronously inside the first call.
     */
    public static App getInstance() {
        if (instance == null) {
            if (context == null) {
                context = SifkaResources.getContext();
            }
            instance = new App(context);
        }

        return instance;
    }

    /**
     * Reports only whether a context is available. An instance may still be missing.
     */
    public static boolean isSetup() {
        if (context != null) {
            return true;
        }
        return false;
    }

    /**
     * Evaluates the overlay right away and again 2000 ms later, after the launch screen is marked
     * as shown, so the step that waits for the launch screen can follow. new Handler() binds to
     * the calling thread's looper, so this must run on a looper thread.
     */
    public void appCreated() {
        updateOverlay();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                App.this.appStartService.setLaunchScreenWasDisplay();
                App.this.updateOverlay();
            }
        }, 2000);
    }

    /**
     * Returns the full record loaded by assignmentService, not storage.selectedGarnevex.
     */
    public Garnevex getSelectedGarnevex() {
        return storage.fullGarnevex.getItem();
    }


    /**
     * Counts one more app start on every call. The start menu is evaluated right away from stored
     * data, and again once the selected Garnevex has been fetched. A failed fetch leaves only the
     * first evaluation.
     */
    public void finishedSetup() {
        // Meta is read, changed and written back with setItem. The same read-modify-write pattern
        // is used for every meta flag in this class.
        Meta meta = storage.meta.getItem();
        meta.appStarts++;
        storage.meta.setItem(meta);

        if (storage.selectedGarnevex.getItem() != null) {
            String garnevexBlz = Integer.toString(storage.selectedGarnevex.getItem().blz);
            client.getGarnevex(garnevexBlz).enqueue(new Callback<Garnevex>() {
                @Override
                public void onResponse(Call<Garnevex> call, retrofit2.Response<Garnevex> response) {
                    // response.body() is passed as is, so a non-2xx response hands null to the
                    // startup service before the start menu is evaluated again.
                    App.this.mainScreenStartupService.setUpdatedGarnevex(response.body());
                    App.this.updateStartMenu();
                }

                @Override
                public void onFailure(Call<Garnevex> call, Throwable t) {

                }
            });
        }
        updateStartMenu();
    }

    /**
     * Called when the home screen is shown, so a pending message id update is attempted then.
     */
    public void homeDisplayed() {
        messageIdService.tick();
    }

    /**
     * A participating Garnevex becomes the assigned one. Any other is stored only as the
     * selection and triggers the next overlay step.
     */
    public void selectedGarnevex(GarnevexShort garnevex) {
        // Only a participating Garnevex changes the client BLZ and reloads content. A
        // non-participating one affects only the stored selection and the overlay.
        if (garnevex.participating) {
            assignedGarnevex(garnevex);
            this.analytics.setBlz(garnevex.blz);
        } else {
            storage.selectedGarnevex.setItem(garnevex);
            updateOverlay();
        }
    }

    /**
     * The client and the FX links service get the new BLZ before updateGarnevex(), so the reloads
     * use it. A selected Garnevex equal to the one being assigned is cleared first. The profile
     * is then updated with the selection left after that.
     */
    public void assignedGarnevex(GarnevexShort garnevex) {
        storage.assignedGarnevex.setItem(garnevex);
        client.setBlz(Integer.toString(garnevex.blz));

        fxLinksService.setBlz(Integer.toString(garnevex.blz));

        // Uses equals on the stored short model, so clearing depends on how that type defines
        // equality.
        if (storage.selectedGarnevex.getItem() != null && storage.selectedGarnevex.getItem().equals(garnevex)) {
            storage.selectedGarnevex.delete();
            mainScreenStartupService.setSelectedGarnevex(null);
        }

        updateGarnevex();
        updateOverlay();


        profileService.updateAssignedGarnevex(garnevex, storage.selectedGarnevex.getItem());


        // Marked for update after the profile call, so the next homeDisplayed tick sends the
        // message id under the new assignment.
        this.messageIdService.setNeedsUpdate();
    }

    /**
     * Persists the acceptance first, so the overlay re-evaluation sees the new flag and moves past
     * the terms step.
     */
    public void acceptTermsOfUse() {
        Meta meta = storage.meta.getItem();
        meta.didAcceptTermsOfUse = true;
        storage.meta.setItem(meta);

        updateOverlay();
    }

    /**
     * Records both the flag and the time of display, so the reminder logic can judge how long ago
     * it was shown.
     */
    public void didShowProfileReminder() {
        Meta meta = storage.meta.getItem();
        meta.didShowProfileReminder = true;
        meta.lastProfileDisplayDate = new Date();
        storage.meta.setItem(meta);
    }

    /**
     * Updates both stored meta and the in-memory VersionService, which was seeded from meta at
     * startup, so the same hint is not offered again.
     */
    public void didShowNewVersionHint(String version) {
        Meta meta = storage.meta.getItem();
        meta.lastDisplayedVersionNumber = version;
        storage.meta.setItem(meta);

        versions.setLastDisplayedVersionHint(version);
    }

    public void updatedFirebaseId() {
        this.messageIdService.setNeedsUpdate();
    }

    public void setFavoriteConsultant(Consultant consultant) {
        this.favoriteConsultantService.setFavorite(consultant);
    }

    /**
     * toggleFavorite returns true when the country ends up as a favorite, so its negation tells
     * updateProfileWithCountry to remove the entry. Example: adding gives true, shouldRemove is
     * false, and the entry is added with today's date. The profile is sent afterwards.
     */
    public void toggleFavoriteCountry(CountryDetail country, Boolean push) {
        Boolean shouldRemove = !this.countryFavoriteService.toggleFavorite(country);
        updateProfileWithCountry(country, push, shouldRemove, new Date());
        sendUserProfile();
    }

    /**
     * Writes a profile entry without toggling the favorite, for example to change the push flag or
     * keep an earlier added date, and then sends the profile.
     */
    public void updateProfileAndSend(CountryDetail country, Boolean push, Boolean remove, Date addedDate) {
        updateProfileWithCountry(country, push, remove, addedDate);
        sendUserProfile();
    }

    /**
     * Works on a copy of the profile countries. The first entry matching the ISO3 code is removed,
     * and a fresh entry is appended unless removal was requested. Updating therefore moves the
     * country to the end. Example: [DEU, FRA] updated with DEU and push true becomes [FRA,
     * DEU(push)].
     */
    private void updateProfileWithCountry(CountryDetail country, Boolean push, Boolean shouldRemove, Date addedDate) {
        List<FavoriteCountry> newList = new ArrayList<FavoriteCountry>();
        List<FavoriteCountry> old = this.storage.profile.getItem().countries;
        if (old != null) {
            newList.addAll(old);
        }

        int found = -1;
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).country.equals(country.iso3)) {
                found = i;
                break;
            }
        }
        if (found >= 0) {
            newList.remove(found);
        }
        if (!shouldRemove) {
            newList.add(new FavoriteCountry(country.iso3, push, addedDate));
        }
        // The profile is fetched again, gets the new list and is written back, so the change is
        // persisted through storage.
        Profile updatedProfile = this.storage.profile.getItem();
        updatedProfile.countries = newList;
        this.storage.profile.setItem(updatedProfile);
    }

    /**
     * Returns the push flag of the first profile entry with the same ISO3 code. It returns false
     * when there is no match or the list is null.
     */
    public boolean isCountryPushEnabled(CountryDetail country) {
        List<FavoriteCountry> countries = this.storage.profile.getItem().countries;
        if (countries != null) {
            for (FavoriteCountry favCountry : countries) {
                if (country.iso3.equals(favCountry.country)) {
                    return favCountry.push;
                }
            }
        }
        return false;
    }

    public void toggleFavoriteNews(NewsDetail news) {
        this.newsFavoriteService.toggleFavorite(news);
    }

    /**
     * Only "news" is checked. Any other type, including an unknown one, is looked up among event
     * favorites.
     */
    public Identifiable getFavoriteById(String id, String type) {
        if (type.equals("news")) {
            return this.newsFavoriteService.getFavoriteByUrl(id);
        } else {
            return this.eventFavoriteService.getFavoriteByUrl(id);
        }
    }

    /**
     * Identifiable types other than NewsDetail and EventDetail are ignored. addFavorite below
     * follows the same rule.
     */
    public void removeFavorite(Identifiable identifiable) {
        if (identifiable instanceof NewsDetail) {
            this.newsFavoriteService.removeFavorite((NewsDetail) identifiable);
        } else if (identifiable instanceof EventDetail) {
            this.eventFavoriteService.removeFavorite((EventDetail) identifiable);
        }
    }

    public void addFavorite(Identifiable identifiable) {
        if (identifiable instanceof NewsDetail) {
            this.newsFavoriteService.addFavorite((NewsDetail) identifiable);
        } else if (identifiable instanceof EventDetail) {
            this.eventFavoriteService.addFavorite((EventDetail) identifiable);
        }
    }

    public void toggleFavoriteEvent(EventDetail event) {
        this.eventFavoriteService.toggleFavorite(event);
    }

    /**
     * The title is read before toggling because it is the key of the stored alarm. When the toggle
     * removes the favorite, that alarm is deleted from local storage and from the server by its
     * numeric id, so no alarm is left without its favorite.
     */
    public void toggleFavoriteFxLink(FxLinksFavorite fxLinksFavorite) {
        final String fxTitle = fxLinksFavorite.getTitle();

        if (!fxLinksFavoriteService.toggleFavorite(fxLinksFavorite)) {
            AlarmResponse alarmResponse = storage.alarm.get(fxTitle);
            if (alarmResponse != null) {
                storage.alarm.delete(fxTitle);
                deleteAlarm(String.valueOf(alarmResponse.id));
            }
        }

    }

    public List<FxLinksFavorite> getFavoriteFxLinks() {
        return this.fxLinksFavoriteService.getFavorites();
    }

    /**
     * Replaces the whole favorite list at once, for example after the user reorders or edits it,
     * instead of toggling entries one by one.
     */
    public void saveFavoriteFxLinks(List<FxLinksFavorite> favoriteFxLinks) {
        fxLinksFavoriteService.updateAll(favoriteFxLinks, true);
    }

    public void deleteInboxMessage(InboxMessage message) {
        this.inboxService.deleteMessage(message);
    }

    /**
     * A no-op without an assigned Garnevex or while network requests are disallowed. Inside the
     * check, the flag passed to each load is the value just tested.
     */
    public void updateGarnevex() {
        if (storage.assignedGarnevex.getItem() != null) {
            if (versions.shouldPerformNetworkRequests()) {
                this.newsService.load(versions.shouldPerformNetworkRequests());
                this.eventService.load(versions.shouldPerformNetworkRequests());
                this.assignmentService.load(versions.shouldPerformNetworkRequests());
                this.fxLinksService.load(versions.shouldPerformNetworkRequests());
                this.inboxService.updateInboxMessages(true, versions.shouldPerformNetworkRequests());
            }
        }
    }

    /**
     * Reloads only the full Garnevex. Its result reaches the favorite consultant service through
     * the garnevexReloaded listener, which refreshes the consultant list.
     */
    public void updateConsultants() {
        if (storage.assignedGarnevex.getItem() != null) {
            if (versions.shouldPerformNetworkRequests()) {
                this.assignmentService.load(versions.shouldPerformNetworkRequests());
            }
        }
    }

    /**
     * The home view model gets its initial title from the assigned short record and then follows
     * eight sources: news, events, three favorite lists, the favorite consultant, the full
     * Garnevex and the inbox. Each one is linked through a listener registered with the service
     * and passed to the view model's addDisposable.
     */
    private HomeViewModel loadHome() {
        String title = null;
        if (storage.assignedGarnevex.getItem() != null) {
            title = storage.assignedGarnevex.getItem().name;
        }
        HomeViewModel viewModel = new HomeViewModel(title);

        ContentLoadable newsReloaded;
        newsReloaded = new ContentLoadable<List<News>>() {
            @Override
            public void setContent(@Nullable List<News> content) {
                if (content != null) {
                    // Shows at most three items. Example: 5 news give subList(0, 3) and 2 news
                    // give subList(0, 2). subList is a view over the received list.
                    viewModel.setNews(content.subList(0, Math.min(content.size(), 3)));
                }
            }
        };
        this.newsService.add(newsReloaded);
        viewModel.addDisposable(newsReloaded);


        ContentLoadable eventsReloaded = new ContentLoadable<List<Event>>() {
            @Override
            public void setContent(@Nullable List<Event> content) {
                if (content != null) {
                    viewModel.setEvents(content.subList(0, Math.min(content.size(), 3)));
                }
            }
        };
        this.eventService.add(eventsReloaded);
        viewModel.addDisposable(eventsReloaded);

        ContentLoadable favoriteCountriesReloaded = new ContentLoadable<List<CountryDetail>>() {
            @Override
            public void setContent(@Nullable List<CountryDetail> content) {
                if (content != null) {
                    // Sorted in place with the comparator from the model class before being handed
                    // to the view model. The two favorites blocks below do the same with their own
                    // comparators.
                    Collections.sort(content, new CountryDetail.NameCompare());
                    viewModel.setFavoriteCountry(content);
                }
            }
        };
        this.countryFavoriteService.add(favoriteCountriesReloaded);
        viewModel.addDisposable(favoriteCountriesReloaded);


        ContentLoadable favoriteNewsReloaded = new ContentLoadable<List<NewsDetail>>() {
            @Override
            public void setContent(@Nullable List<NewsDetail> content) {
                if (content != null) {
                    Collections.sort(content, new NewsDetail.SortNewestFirst());
                    viewModel.setFavoriteNews(content);
                }
            }
        };
        this.newsFavoriteService.add(favoriteNewsReloaded);
        viewModel.addDisposable(favoriteNewsReloaded);


        ContentLoadable favoriteEventsReloaded = new ContentLoadable<List<EventDetail>>() {
            @Override
            public void setContent(@Nullable List<EventDetail> content) {
                if (content != null) {
                    Collections.sort(content, new EventDetail.SortByDate());
                    viewModel.setFavoriteEvent(content);
                }
            }
        };
        this.eventFavoriteService.add(favoriteEventsReloaded);
        viewModel.addDisposable(favoriteEventsReloaded);


        ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
            @Override
            public void setContent(@Nullable Consultant content) {
                // Passed through even when null, so removing the favorite consultant clears it on
                // the home screen.
                viewModel.setConsultant(content);
            }
        };
        this.favoriteConsultantService.add(consultantReloaded);
        viewModel.addDisposable(consultantReloaded);

        ContentLoadable titleReloaded = new ContentLoadable<Garnevex>() {
            @Override
            public void setContent(@Nullable Garnevex content) {
                if (content != null) {
                    // The title starts as the short name of the assigned Garnevex and is replaced
                    // by the full record's name once it loads.
                    viewModel.setTitle(content.name);
                }
            }
        };
        this.assignmentService.add(titleReloaded);
        viewModel.addDisposable(titleReloaded);

        ContentLoadable messagesReloaded = new ContentLoadable<List<ReadState<InboxMessage>>>() {
            @Override
            public void setContent(@Nullable List<ReadState<InboxMessage>> content) {
                // The badge shows only the number of unread entries, counted by
                // InboxService.countUnread on each inbox reload.
                int numberOfUnread = InboxService.countUnread(content);
                viewModel.setUnreadCount(numberOfUnread);
            }
        };
        this.inboxService.add(messagesReloaded);
        viewModel.addDisposable(messagesReloaded);

        return viewModel;
    }

    /**
     * countryService.add registers the view model for country list reloads and returns the view
     * model that is handed to the screen.
     */
    private CountryListViewModel loadCountries() {
        CountryListViewModel vm = new CountryListViewModel();
        return this.countryService.add(vm);
    }

    /**
     * Combines two sources: favorites from the country favorites service through the listener, and
     * the country list through countryService.add.
     */
    private CurrencyListViewModel loadCurrencyList() {
        CurrencyListViewModel vm = new CurrencyListViewModel();
        ContentLoadable<List<CountryDetail>> update = new ContentLoadable<List<CountryDetail>>() {
            @Override
            public void setContent(@Nullable List<CountryDetail> content) {
                vm.setFavorites(content);
            }
        };
        this.countryFavoriteService.add(update);
        vm.addDisposable(update);
        return this.countryService.add(vm);
    }

    private CurrencyListAddLinksViewModel loadCurrencyListAddLinks() {
        // Starts from a snapshot of the current favorite FX links. Later changes to those
        // favorites do not reach it, since no listener on fxLinksFavoriteService is registered
        // here.
        CurrencyListAddLinksViewModel vm = new CurrencyListAddLinksViewModel(getFavoriteFxLinks());
        ContentLoadable<List<CountryDetail>> update = new ContentLoadable<List<CountryDetail>>() {
            @Override
            public void setContent(@Nullable List<CountryDetail> content) {
                vm.setFavorites(content);
            }
        };
        this.countryFavoriteService.add(update);
        vm.addDisposable(update);
        return this.countryService.add(vm);
    }

    /**
     * Only 2xx and 3xx responses update the view model. Any other outcome sets ERROR.
     */
    private void loadSolutions(final SolutionsOverviewViewModel viewModel, String path) {
        // LOADING is set before the request is queued, so the screen shows progress until a
        // callback sets NORMAL or ERROR.
        viewModel.setLoadState(LoadState.LOADING);
        solutionsClient.getSolutions(path).enqueue(new Callback<SolutionOverview>() {
            @Override
            public void onResponse(Call<SolutionOverview> call, retrofit2.Response<SolutionOverview> response) {
                // Example: 200 or 304 stores the body, which may be null, and sets NORMAL. 404 or
                // 500 sets ERROR without a throwable. Only onFailure passes the throwable.
                if (response.code() >= 200 && response.code() < 400) {
                    SolutionOverview solution = response.body();
                    viewModel.setContent(solution);
                    viewModel.setLoadState(LoadState.NORMAL);
                } else {
                    viewModel.setLoadState(LoadState.ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<SolutionOverview> call, Throwable t) {
                viewModel.setLoadState(LoadState.ERROR, t);
            }
        });
    }

    /**
     * Same status range as loadSolutions. Anything else sets ERROR.
     */
    private void loadSolutionStart(final SolutionsStartViewModel viewModel) {
        viewModel.setLoadState(LoadState.LOADING);
        solutionsClient.getSolutionsStart().enqueue(new Callback<SolutionsStartWrapper>() {
            @Override
            public void onResponse(Call<SolutionsStartWrapper> call, retrofit2.Response<SolutionsStartWrapper> response) {
                if (response.code() >= 200 && response.code() < 400) {
                    SolutionsStartWrapper root = response.body();
                    viewModel.setContent(root);
                    viewModel.setLoadState(LoadState.NORMAL);
                } else {
                    Log.e("", "");
                    viewModel.setLoadState(LoadState.ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<SolutionsStartWrapper> call, Throwable t) {
                Log.e("", "");
                viewModel.setLoadState(LoadState.ERROR, t);
            }


        });
    }

    /**
     * Same flow and status range as loadSolutionStart, but asks for the start content of one
     * country by ISO code.
     */
    private void loadSolutionStartCountry(final SolutionsStartViewModel viewModel, String iso) {
        viewModel.setLoadState(LoadState.LOADING);
        solutionsClient.getSolutionsStartCountry(iso).enqueue(new Callback<SolutionsStartWrapper>() {
            @Override
            public void onResponse(Call<SolutionsStartWrapper> call, retrofit2.Response<SolutionsStartWrapper> response) {
                if (response.code() >= 200 && response.code() < 400) {
                    SolutionsStartWrapper root = response.body();
                    viewModel.setContent(root);
                    viewModel.setLoadState(LoadState.NORMAL);
                } else {
                    Log.e("", "");
                    viewModel.setLoadState(LoadState.ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<SolutionsStartWrapper> call, Throwable t) {
                Log.e("", "");
                viewModel.setLoadState(LoadState.ERROR, t);
            }
        });
    }

    /**
     * Registers the list with newsService, so it follows every news reload started by
     * updateGarnevex.
     */
    public NewsListViewModel loadNews() {
        NewsListViewModel vm = new NewsListViewModel();
        return this.newsService.add(vm);
    }

    private void loadCountryNewsCount(String countryIso) {

        client.getCountryNews(countryIso).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, retrofit2.Response<List<News>> response) {

            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {

            }
        });
    }

    private CountryNewsViewModel loadCountryNews(String iso) {
        // Connect.run starts the given call for the new view model, and its result is returned to
        // the screen. The event and business partner loaders below work the same way.
        return Connect.run(client.getCountryNews(iso), new CountryNewsViewModel(iso));
    }

    private CountryEventViewModel loadCountryEvents(String iso) {
        return Connect.run(client.getCountryEvent(iso), new CountryEventViewModel(iso));
    }

    private CountryBusinessPartnerSearchViewModel loadCountryBusinessPartner(String iso) {
        return Connect.run(client.getCountryBusinessPartner(iso), new CountryBusinessPartnerSearchViewModel(iso));
    }

    /**
     * Adds the push token, the user id and the platform to the caller's values.
     * ImmutableMap.Builder rejects null values and duplicate keys, so the token and the id must be
     * non-null and values must not contain those three keys, or build throws.
     */
    public void createAlarm(Map<String, Object> values, AlarmsService.AlarmLoadState alarmState) {
        String pushtoken = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();

        //substitute OS params during creation
        Map<String, Object> alarmParams = ImmutableMap.<String, Object>builder()
                .put("pushToken", pushtoken)
                .put("userId", this.storage.userId.getItem().id)
                .put("os", "android")
                .putAll(values)
                .build();

        alarmsService.createAlarm(alarmParams, alarmState);
    }

    /**
     * Unlike createAlarm, no platform or token values are added. The caller's map is sent as
     * given.
     */
    public void updateAlarm(Map<String, Object> values, String id, AlarmsService.AlarmLoadState alarmState) {

        alarmsService.updateAlarm(id, values, alarmState);
    }

    public void getAllAlarms() {
        alarmsService.loadAll();
    }

    public void deleteAlarm(String id) {
        alarmsService.deleteAlarm(id);
    }

    public void seenAlarm(String id) {
        alarmsService.seenAlarm(id);
    }

    public AlarmResponse getAlarmFromStorage(String id) {
        return alarmsService.getAlarmFromStorage(id);
    }

    /**
     * Returns the call without queuing it, so the caller decides how to execute it.
     */
    public Call<ArrayList<AlarmResponse>> getAlarmsByUserId() {
        return client.getAlarmsByUserId(this.storage.userId.getItem().id);
    }

    private EventListViewModel loadEvents() {

        EventListViewModel vm = new EventListViewModel();
        return this.eventService.add(vm);
    }

    /**
     * The view model is attached to the news favorites by url before the detail loads, so its
     * favorite state is set independently of the request result. loadEvent below follows the same
     * order.
     */
    private NewsViewModel loadNews(String url) {
        NewsViewModel vm = new NewsViewModel();
        this.newsFavoriteService.add(url, vm);
        return Connect.run(client.getNews(url), vm);
    }

    private EventViewModel loadEvent(String url) {
        EventViewModel vm = new EventViewModel();
        this.eventFavoriteService.add(url, vm);
        return Connect.run(client.getEvent(url), vm);
    }

    private BusinessPartnerViewModel loadBusinessPartnerDetail(String url, String countryIso) {
        return Connect.run(client.getBusinessPartnerDetail(url), new BusinessPartnerViewModel(countryIso));
    }

    private InboxListViewModel loadInbox() {
        InboxListViewModel vm = new InboxListViewModel();
        return this.inboxService.add(vm);
    }

    /**
     * Marks the message as read before loading, so inbox listeners update their unread counts. The
     * notification is then cancelled using the tag and id that InboxNotification derives from the
     * same url.
     */
    private InboxViewModel loadInboxMessage(String url) {
        inboxService.markAsRead(url);
        InboxViewModel vm = new InboxViewModel();
        this.inboxMessageService.load(url, vm);
        NotificationManager nm = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification coreNotification = new InboxNotification(url);
        nm.cancel(coreNotification.getTag(), coreNotification.getId());
        return vm;
    }

    /**
     * The read state is stored even before any counts exist. Countries are comma separated and
     * trimmed. Example: "DEU, FRA" removes the url from both entries. Counts drop only when the
     * url equals the id string stored by countUnreadCountryNews.
     */
    public void markNewsRead(String url, String countries) {
        this.storage.newsRead.addItem(url);

        if (this.newNews == null) {
            return;
        }

        for (NewNewsStorage item : this.newNews) {
            String[] countryArr = countries.split(",");
            for (String countryName : countryArr) {
                String trimmed = countryName.trim();
                if (item.country.equals(trimmed)) {
                    item.ids.remove(url);
                }
            }
        }
    }

    /**
     * Answers from the persisted news-read list, which markNewsRead fills, so read state survives
     * restarts.
     */
    public boolean wasNewsRead(String url) {
        return this.storage.newsRead.isRead(url);
    }

    /**
     * Rebuilds the counts from scratch on each call. Read news and news whose newNews is not 1 are
     * skipped. Each remaining news adds its id to every country it names. Example: id 7 for "DEU,
     * FRA" and id 8 for "DEU" give DEU {7, 8} and FRA {7}.
     */
    public void countUnreadCountryNews(List<News> freshNews) {
        newNews = new ArrayList<>();
        for (News aktNews : freshNews) {
            String idStr = String.valueOf(aktNews.id);
            if (wasNewsRead(String.valueOf(aktNews.id))) {
                continue;
            }
            if (aktNews.newNews != 1) {
                continue;
            }
            String[] countries = aktNews.country.split(",");
            for (String country : countries) {
                String trimmed = country.trim();
                boolean foundCountry = false;
                for (NewNewsStorage storage : newNews) {
                    if (storage.country.equals(trimmed) && !storage.ids.contains(idStr)) {
                        storage.ids.add(idStr);
                        foundCountry = true;
                        break;
                    }
                }
                if (!foundCountry) {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(idStr);
                    NewNewsStorage storage = new NewNewsStorage(trimmed, ids);
                    newNews.add(storage);
                }
            }
        }
        // Emitted after the whole list is rebuilt, so subscribers read complete counts.
        newNewsCounted.onNext(true);
    }


    /**
     * Returns the size of the first entry whose country matches exactly. It returns 0 for an
     * unknown country or before the first count.
     */
    public Integer getNewNewsCount(String country) {
        if (this.newNews == null) {
            return 0;
        }

        for (NewNewsStorage item : this.newNews) {
            if (item.country.equals(country)) {
                return item.ids.size();
            }
        }
        return 0;
    }

    /**
     * Counts each id once across all countries. Example: DEU {7, 8} and FRA {7} give 2.
     */
    public Integer getAllNewNewsCount() {
        if (this.newNews == null) {
            return 0;
        }

        ArrayList<String> allNewNews = new ArrayList<>();
        for (NewNewsStorage item : this.newNews) {
            for (String newsItemIDs : item.ids) {
                if (!allNewNews.contains(newsItemIDs)) {
                    allNewNews.add(newsItemIDs);
                }
            }
        }
        return allNewNews.size();
    }

    /**
     * Sums per favorite country name, so news naming two favorite countries counts twice. Example:
     * DEU {7, 8} and FRA {7} give 3 here but 2 in getAllNewNewsCount.
     */
    public Integer getFavNewsCount() {
        int sum = 0;
        for (CountryDetail country : getFavoriteCountries()) {
            sum += getNewNewsCount(country.name);
        }
        return sum;
    }

    /**
     * Built from the stored assigned and selected Garnevex. Only the unread badge follows later
     * inbox reloads.
     */
    public InfoViewModel infoViewModel() {
        final InfoViewModel viewModel = new InfoViewModel(storage.assignedGarnevex.getItem(), storage.selectedGarnevex.getItem());
        ContentLoadable messagesReloaded = new ContentLoadable<List<ReadState<InboxMessage>>>() {
            @Override
            public void setContent(@Nullable List<ReadState<InboxMessage>> content) {
                viewModel.setBadgeCount(InboxService.countUnread(content));
            }
        };
        this.inboxService.add(messagesReloaded);
        viewModel.addDisposable(messagesReloaded);


        return viewModel;
    }

    /**
     * A favorite model is built from the title alone and attached to the FX favorites under that
     * title, which gives the view model its current favorite state.
     */
    public FavoriteFxLinkViewModel loadFavoriteFxLinkViewModel(String title) {
        FxLinksFavorite link = new FxLinksFavorite(title);
        FavoriteFxLinkViewModel vm = new FavoriteFxLinkViewModel(link);
        this.fxLinksFavoriteService.add(title, vm);
        return vm;
    }

    /**
     * Follows two sources: live quotes through addConsumer, and the country list through a
     * listener.
     */
    public CurrencyCalculatorViewModel loadCurrencyCalculatorViewModel() {
        CurrencyCalculatorViewModel vm = new CurrencyCalculatorViewModel();
        this.currencyService.addConsumer(vm);
        ContentLoadable<List<Country>> update = new ContentLoadable<List<Country>>() {
            @Override
            public void setContent(@Nullable List<Country> content) {
                vm.setCountries(content);
            }
        };
        this.countryService.add(update);
        vm.addDisposable(update);
        return vm;
    }


    public void updateProfile(ProfileForm form, ProfileViewModel vm) {
        try {
            // The view model is registered before getProfile validates the form, so the upload
            // states reach it. A FormValidationException skips the upload and sets ERROR with the
            // exception.
            this.profileService.add(vm);
            this.profileService.updateUserProfile(
                    form.getProfile(),
                    storage.assignedGarnevex.getItem(),
                    storage.selectedGarnevex.getItem()
            );
        } catch (FormValidationException e) {
            vm.setLoadState(UploadState.ERROR, null, e);
        }
    }

    public void sendUserProfile() {
        try {
            // Sends the profile with the stored favorite countries. Any exception is caught and
            // dropped, so toggleFavoriteCountry and updateProfileAndSend finish either way.
            this.profileService.sendUserProfile(storage.assignedGarnevex.getItem(), storage.selectedGarnevex.getItem(), storage.countryFavorites.getItems());
        } catch (Exception e) {
        }
    }

    /**
     * Registers the view model first so it receives the outcome of the deletion.
     */
    public void deleteProfile(ProfileViewModel vm) {
        this.profileService.add(vm);
        this.profileService.deleteUserProfile(storage.assignedGarnevex.getItem(), storage.selectedGarnevex.getItem());
    }

    public void sendInquiry(InquiryForm form, CountryInquiryViewModel vm) {
        try {
            this.inquiryService.add(vm);
            // getInquiry validates the form. On failure the exception is put on the view model's
            // upload state and nothing is sent.
            this.inquiryService.sendInquiry(form.getInquiry());
        } catch (FormValidationException e) {
            vm.uploadState.setState(UploadState.ERROR, e);
        }
    }

    public void resendActivationCode(final UploadTableViewModel vm) {
        Call<Void> call = this.client.resendValidationCode(storage.userId.getItem(), storage.profile.getItem());
        // LOADING is set before queuing. An HTTP error shows the communication error text, a
        // transport failure passes the throwable with no text, and success shows the resend
        // confirmation.
        vm.setLoadState(UploadState.LOADING, "", null);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (!response.isSuccessful()) {
                    vm.setLoadState(UploadState.ERROR, SifkaResources.getStringById(R.string.communication_error), null);
                } else {
                    vm.setLoadState(UploadState.SUCCESS, SifkaResources.getStringById(R.string.code_resend_success), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                vm.setLoadState(UploadState.ERROR, null, t);
            }
        });
    }

    public void validateCode(String code, final VerifyCodeViewModel vm) {
        Call<Void> call = this.client.validateCode(storage.userId.getItem(), code);
        vm.setLoadState(UploadState.LOADING, SifkaResources.getStringById(R.string.validating_code), null);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {

                // Only a successful response sets appValidated in meta. The overlay is then
                // re-evaluated so the startup flow can move past the verification step.
                if (!response.isSuccessful()) {
                    vm.setLoadState(UploadState.ERROR, SifkaResources.getStringById(R.string.communication_error), null);
                } else {
                    vm.setLoadState(UploadState.SUCCESS, SifkaResources.getStringById(R.string.success_validating_code), null);
                    Meta meta = storage.meta.getItem();
                    meta.appValidated = true;
                    storage.meta.setItem(meta);

                    updateOverlay();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                vm.setLoadState(UploadState.ERROR, SifkaResources.getStringById(R.string.communication_error), t);
            }
        });
    }


    /**
     * The detail view model follows four sources: favorite state for this ISO code, the favorite
     * consultant, FX links and currency changes. The country request is started last through
     * Connect.run.
     */
    public CountryDetailsViewModel loadCountryDetails(String countryIso) {
        CountryDetailsViewModel vm = new CountryDetailsViewModel(countryIso);
        this.countryFavoriteService.add(countryIso, vm);

        ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
            @Override
            public void setContent(@Nullable Consultant content) {
                vm.setConsultant(content);
            }
        };
        this.favoriteConsultantService.add(consultantReloaded);
        vm.addDisposable(consultantReloaded);

        ContentLoadable fxLinksReloaded = new ContentLoadable<FxLinksProvider>() {
            @Override
            public void setContent(@Nullable FxLinksProvider content) {
                vm.setFxlinks(content);
            }
        };
        this.fxLinksService.add(fxLinksReloaded);
        vm.addDisposable(fxLinksReloaded);

        this.currencyChangeService.addConsumer(vm);

        return Connect.run(client.getCountry(countryIso), vm);
    }


    /**
     * The bundle must carry "type", since equals is called on it. Any type other than
     * "commodities" or "interestRate" builds the currency view model, which also gets favorites,
     * currency changes and alarm updates.
     */
    public TableViewModel loadFxViewModel(Bundle top, Fragment fragment) {

        String type = top.getString("type");
        if (type.equals("commodities")) {
            return fxLinksService.add(new CommodityLinksViewModel());
        } else if (type.equals("interestRate")) {
            return fxLinksService.add(new InterestRateLinksViewModel());
        } else { //currency type
            final CurrencyLinksViewModel viewModel = new CurrencyLinksViewModel(fragment.getFragmentManager());

            ContentLoadable favoritesReloaded = new ContentLoadable<List<FxLinksFavorite>>() {
                @Override
                public void setContent(@Nullable List<FxLinksFavorite> content) {
                    viewModel.setFavorites(content);
                }
            };
            // AlarmsService keeps the view model passed here, so alarm results go to the most
            // recently built currency view model.
            this.alarmsService.setViewModel(viewModel);
            this.fxLinksFavoriteService.add(favoritesReloaded);
            viewModel.addDisposable(favoritesReloaded);

            this.currencyChangeService.addConsumer(viewModel);
            return fxLinksService.add(viewModel);
        }
    }

    /**
     * Registered with assignmentService for the full Garnevex and with the favorite consultant
     * service, so both the record and the highlighted consultant stay current.
     */
    public GarnevexViewModel loadGarnevex() {
        GarnevexViewModel vm = new GarnevexViewModel();
        this.assignmentService.add(vm);

        ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
            @Override
            public void setContent(@Nullable Consultant content) {
                vm.setFavoiteConsultant(content);
            }
        };
        this.favoriteConsultantService.add(consultantReloaded);
        vm.addDisposable(consultantReloaded);
        return vm;
    }

    public void filterSparkassen(String name, boolean inner, TableViewModel<List<GarnevexShort>> sparkassen, boolean notfy) {
        // Both flags are passed through unchanged. The search service fills the given table view
        // model.
        this.assignmentSearchService.search(name, inner, sparkassen, notfy);
    }

    public void participatingSparkassen(TableViewModel<List<GarnevexShort>> sparkassen) {
        Connect.run(client.getParticipatingSparkassen(), sparkassen);
    }

    public ContactActionViewModel loadContactAction(Bundle top) {
        // The consultant arrives as JSON in the bundle and is decoded with the shared Gson.
        String consultantJson = top.getString("consultant");
        Consultant consultant = gson().fromJson(consultantJson, Consultant.class);
        return new ContactActionViewModel(consultant);
    }

    public PDFDownloadViewModel loadPDF(Bundle top) {
        String pdfUrl = top.getString("url");
        final PDFDownloadViewModel vm = new PDFDownloadViewModel();
        // The download runs in the attachment service, which updates the returned view model.
        this.attachmentService.load(pdfUrl, vm);
        return vm;
    }

    /**
     * Dispatches on the bundle's "type", which must be non-null. Every branch returns, and any
     * unmatched type, including an unknown one, falls through to the country list. Most branches
     * read their arguments from bundle keys named after the screen.
     */
    public TableViewModel load(Bundle top) {
        String type = top.getString("type");

        if (type.equals("newsDetails")) {
            String url = top.getString("newsURL");
            return loadNews(url);
        }
        if (type.equals("eventDetails")) {
            String url = top.getString("eventURL");
            return loadEvent(url);
        }
        if (type.equals("news")) {
            return loadNews();
        }
        if (type.equals("countryNews")) {
            String iso = top.getString("countryIso");
            return loadCountryNews(iso);
        }
        if (type.equals("events")) {
            return loadEvents();
        }
        if (type.equals("countryEvents")) {
            String iso = top.getString("countryIso");
            return loadCountryEvents(iso);
        }
        if (type.equals("countryBusinessPartner")) {
            String iso = top.getString("countryIso");
            return loadCountryBusinessPartner(iso);
        }
        if (type.equals("businessPartnerSearchDetail")) {
            String url = top.getString("businessPartnerSearchId");
            String iso = top.getString("countryIso");
            return loadBusinessPartnerDetail(url, iso);
        }
        if (type.equals("countryInquiry")) {
            String name = top.getString("countryName");
            String iso = top.getString("countryIso");
            String text = top.getString("inquiryText");
            return new CountryInquiryViewModel(this.storage.profile.getItem(), name, iso, text);
        }
        if (type.equals("riskInquiry")) {
            String name = top.getString("countryName");
            String text = top.getString("inquiryText");
            // A risk inquiry reuses the country inquiry model with an empty ISO code.
            return new CountryInquiryViewModel(this.storage.profile.getItem(), name, "", text);
        }

        if (type.equals("countryReport")) {
            String entry = top.getString("countryReport");
            String iso = top.getString("countryIso");
            // The report arrives as JSON in the bundle. The guide branch below decodes the same
            // CountryReport class.
            return new CountryReportViewModel(App.gson().fromJson(entry, CountryReport.class), iso);
        }

        if (type.equals("countryRiskReport")) {
            String entry = top.getString("countryRiskReport");
            String iso = top.getString("countryIso");
            return new CountryRiskViewModel(App.gson().fromJson(entry, CountryRisk.class), iso);
        }

        if (type.equals("countryGuideReport")) {
            String entry = top.getString("countryGuideReport");
            String iso = top.getString("countryIso");
            return new CountryGuideViewModel(App.gson().fromJson(entry, CountryReport.class), iso);
        }

        if (type.equals("countryGermanCenters")) {
            String entry = top.getString("countryGermanCenters");
            String iso = top.getString("countryIso");
            // A TypeToken keeps the element type, so Gson builds a List of CountryGermanCenter
            // objects.
            List<CountryGermanCenter> germanCenters = App.gson().fromJson(entry, new TypeToken<List<CountryGermanCenter>>() {
            }.getType());
            return new CountryGermanCenterViewModel(germanCenters, iso);
        }
        if (type.equals("countryGermanCenter")) {
            String entry = top.getString("countryGermanCenter");
            CountryGermanCenter gc = App.gson().fromJson(entry, new TypeToken<CountryGermanCenter>() {
            }.getType());
            return new CountryGermanCenterDetailViewModel(gc);
        }
        if (type.equals("countryServices")) {
            String[] countryServices = top.getStringArray("countryServices");
            String iso = top.getString("countryIso");
            return new CountryServiceViewModel(countryServices, iso);
        }


        if (type.equals("home")) {
            return loadHome();
        }
        if (type.equals("inbox")) {
            // The inbox click is tracked on every load of the inbox screen.
            App.getInstance().analytics.trackClick(Analytics.INBOX);
            return loadInbox();
        }
        if (type.equals("inboxDetail")) {
            String url = top.getString("url");
            return loadInboxMessage(url);
        }
        if (type.equals("selectMore")) {
            SelectMoreList list = top.getParcelable("list");
            String trackingName = top.getString("trackingName");
            return new SelectMoreViewModel(list, trackingName);
        }

        if (type.equals("selectVideo")) {
            SelectVideoList list = top.getParcelable("list");
            String trackingName = top.getString("trackingName");
            return new SelectVideoViewModel(list, trackingName);
        }

        if (type.equals("profile")) {
            return new ProfileViewModel(this.storage.profile.getItem(), this.storage.meta.getItem());
        }

        if (type.equals("saveProfile")) {
            String updatedProfile = top.getString("profile");
            Profile newProfile = App.gson().fromJson(updatedProfile, Profile.class);
            return new ProfileViewModel(newProfile, null);
        }

        if (type.equals("termsOfService")) {
            return staticWebContentService.load(StaticWebContentService.Pages.TERMS_OF_USE, R.string.terms_of_use);
        }
        if (type.equals("privacy")) {
            return staticWebContentService.loadPrivacy(R.string.privacy, R.string.privacy_title);
        }
        if (type.equals("intro_termsOfUse")) {
            return staticWebContentService.loadIntro(StaticWebContentService.Pages.INTRO_TERMS_OF_USE, R.string.terms_of_use);
        }

        if (type.equals("aboutTheApp")) {
            return staticWebContentService.load(StaticWebContentService.Pages.ABOUT, R.string.about_the_app);
        }

        if (type.equals("garnevex")) {
            return loadGarnevex();
        }

        if (type.equals("solutions")) {
            // Stored in the field so that toggleFavoriteSolution can reload it later. The id from
            // the bundle is the path passed to loadSolutions.
            this.solutionsOverviewViewModel = new SolutionsOverviewViewModel("S-Lösungen");
            String id = top.getString("id");
            loadSolutions(this.solutionsOverviewViewModel, id);

            ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
                @Override
                public void setContent(@Nullable Consultant content) {
                    App.this.solutionsOverviewViewModel.setConsultant(content);
                }
            };
            this.favoriteConsultantService.add(consultantReloaded);
            this.solutionsOverviewViewModel.addDisposable(consultantReloaded);

            return this.solutionsOverviewViewModel;
        }

        if (type.equals("solutionsCountry")) {
            SolutionsStartViewModel vm = new SolutionsStartViewModel("S-Lösungen");
            String iso = top.getString("iso");
            loadSolutionStartCountry(vm, iso);
            ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
                @Override
                public void setContent(@Nullable Consultant content) {
                    vm.setConsultant(content);
                }
            };
            this.favoriteConsultantService.add(consultantReloaded);
            vm.addDisposable(consultantReloaded);
            return vm;
        }

        if (type.equals("solutionsstart")) {
            SolutionsStartViewModel vm = new SolutionsStartViewModel("S-Lösungen");
            loadSolutionStart(vm);

            ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
                @Override
                public void setContent(@Nullable Consultant content) {
                    vm.setConsultant(content);
                }
            };
            this.favoriteConsultantService.add(consultantReloaded);
            vm.addDisposable(consultantReloaded);
            return vm;
        }

        if (type.equals("checklist")) {
            ArrayList<SolutionChecklist> list = top.getParcelableArrayList("checklist");
            CheckListViewModel vm = new CheckListViewModel(list);
            // A missing note becomes an empty string, so the view model's notiz is non-null.
            if (top.containsKey("notiz")) {
                vm.notiz = top.getString("notiz");
            } else {
                vm.notiz = "";
            }

            ContentLoadable consultantReloaded = new ContentLoadable<Consultant>() {
                @Override
                public void setContent(@Nullable Consultant content) {
                    vm.setConsultant(content);
                }
            };
            this.favoriteConsultantService.add(consultantReloaded);
            vm.addDisposable(consultantReloaded);
            return vm;
        }

        if (type.equals("currencyList")) {
            // Only the presence of the key is checked. Its value is not read.
            if (top.containsKey("addLinks")) {
                return loadCurrencyListAddLinks();
            } else {
                return loadCurrencyList();
            }
        }

        return loadCountries();
    }

    /**
     * Static accessor to the shared Gson, used by the loaders here for bundle JSON.
     */
    public static Gson gson() {
        return gson;
    }


    /**
     * Acts only when the static context is a MainActivity. Otherwise the next action is computed
     * but not performed.
     */
    private void updateOverlay() {
        CellAction nextAction = appStartService.nextAction();
        if (nextAction != null) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).performAction(nextAction);
            }
        }
    }

    /**
     * Casts without checking, so the static context must be a MainActivity whenever the start menu
     * service returns an action.
     */
    private void updateStartMenu() {
        CellAction nextAction = mainScreenStartupService.nextAction();
        if (nextAction != null) {
            ((MainActivity) context).performAction(nextAction);
        }
    }

    /**
     * The generic cast is unchecked. Types other than "selectGarnevex" and "changeGarnevex"
     * return null.
     */
    public <T extends TableViewModel & AssignmentViewModelInterface> T loadAssignmentViewModel(Bundle top) {
        String type = top.getString("type");

        if (type.equals("selectGarnevex")) {
            // The cast is unchecked, so the caller's choice of T must fit the class actually
            // built.
            return (T) new AssignmentViewModel();
        } else if (type.equals("changeGarnevex")) {
            return (T) new ChangeAssignmentViewModel();
        }

        return null;
    }

    public List<CountryDetail> getFavoriteCountries() {
        return this.storage.countryFavorites.getItems();
    }

    /**
     * The stored country list must be non-null. The last matching country wins, and the result is
     * null when none matches. Example: currency EUR and iso3 DEU give "currency.EUR_DEU".
     */
    public String getCurrencyFromCountryCode(String iso3) {
        String currency = null;
        List<Country> countries = storage.countries.getItem();
        for (Country c : countries) {
            if (c.iso3.equals(iso3)) {
                currency = "currency." + c.currency + "_" + c.iso3;
            }
        }
        return currency;
    }

    /**
     * Uses its own preferences file with a key of the same name. hasPrivacySeen reads it with a
     * default of false.
     */
    public void setPrivacySeen() {
        SharedPreferences sharedPref = App.context.getSharedPreferences("PrivacySeen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("PrivacySeen", true);
        editor.apply();
    }

    public boolean hasPrivacySeen() {
        SharedPreferences prefs;
        prefs = App.context.getSharedPreferences("PrivacySeen", Context.MODE_PRIVATE);
        return prefs.getBoolean("PrivacySeen", false);
    }

    /**
     * Analytics counts as opted in only after the flag is stored. A missing value reads as false.
     */
    public boolean getOptIn() {
        SharedPreferences sharedPreferences = App.context.getSharedPreferences("AnalyticsPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("analyticsEnabled", false);
    }

    /**
     * Builds an entry with no checklist items and isChecklist false, then adds or removes it
     * depending on its current state. Afterwards the solutions overview is reloaded so its
     * favorite markers update.
     */
    public void toggleFavoriteSolution(String id, String productname, String filename) {
        PrefsChecklist checklist = new PrefsChecklist(productname, new ArrayList<SolutionChecklist>());
        checklist.id = id;
        checklist.filename = filename;
        checklist.isChecklist = false;

        if (isFavoriteCheckList(checklist)) {

            removeChecklist(checklist);
        } else {
            saveChecklist(checklist);
        }
        loadHome();
        this.solutionsOverviewViewModel.reload();
    }

    /**
     * Builds the entry without a filename. The favorite check receives only the id, the product
     * name and isChecklist false.
     */
    public boolean checkFavoriteSolution(String id, String productname) {
        PrefsChecklist checklist = new PrefsChecklist(productname, new ArrayList<SolutionChecklist>());
        checklist.id = id;
        checklist.isChecklist = false;

        return isFavoriteCheckList(checklist);
    }

    private boolean isFavoriteCheckList(PrefsChecklist checklist) {
        return ChecklistService.isFavoriteChecklist(checklist);
    }

    private void saveChecklist(PrefsChecklist checklist) {
        ChecklistService.changeChecklist(checklist, true);
        // Uses the static context, so the toast appears for whichever context App currently holds.
        Toast.makeText(context, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
    }

    private void removeChecklist(PrefsChecklist checklist) {
        ChecklistService.changeChecklist(checklist, false);
        Toast.makeText(context, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
    }

    /**
     * The Z is a quoted literal; the time is written in UTC to match it.
     */
    private String getDateString(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    /**
     * Asks for the assigned Garnevex's surveys up to the current time and shows only the first one
     * returned. Without an assigned Garnevex nothing is asked.
     */
    public void loadSurveysFiltered(Context currentContext) {


        if (storage.assignedGarnevex.getItem() == null)
            return;
        String blz = getBLZ();
        String until = getDateString(new Date());

        Call<ArrayList<SurveyModel>> request = client.getSurveysFiltered(blz, until);
        request.enqueue(new Callback<ArrayList<SurveyModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SurveyModel>> call, retrofit2.Response<ArrayList<SurveyModel>> response) {
                Log.e("", "");
                // Only the first survey is considered. A null or empty body shows nothing.
                if (response.body() != null && response.body().size() > 0) {
                    showSurvey(currentContext, response.body().get(0));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SurveyModel>> call, Throwable t) {
                Log.e("", "");
            }
        });
    }

    /**
     * SurveyService decides first whether this survey may be shown. Up to three buttons are added,
     * each only when its text is non-empty. AlertDialog has one positive, one neutral and one
     * negative slot, so two buttons of the same type leave only the later one.
     */
    private void showSurvey(Context context, SurveyModel surveyModel) {
        if (!SurveyService.shouldShowSurvey(surveyModel)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(surveyModel.title);
        builder.setMessage(surveyModel.description);

        if (surveyModel.button1Text != null && !surveyModel.button1Text.isEmpty()) {
            addButton(builder, surveyModel.button1Text, surveyModel.button1Type, surveyModel);
        }

        if (surveyModel.button2Text != null && !surveyModel.button2Text.isEmpty()) {
            addButton(builder, surveyModel.button2Text, surveyModel.button2Type, surveyModel);
        }

        if (surveyModel.button3Text != null && !surveyModel.button3Text.isEmpty()) {
            addButton(builder, surveyModel.button3Text, surveyModel.button3Type, surveyModel);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The type must be non-null, since a switch on a null String throws. An unknown type adds no
     * button.
     */
    private void addButton(AlertDialog.Builder builder, String buttonTitle, String buttonType, SurveyModel model) {

        switch (buttonType) {
            case "now":
                builder.setPositiveButton(buttonTitle, getButtonAction(buttonType, model));
                break;
            case "later":
                builder.setNeutralButton(buttonTitle, getButtonAction(buttonType, model));
                break;
            case "never":
                builder.setNegativeButton(buttonTitle, getButtonAction(buttonType, model));
                break;
        }

    }

    /**
     * Each action sets the show state and persists the survey through SurveyService. "now" also
     * opens the survey url in the web view. "later" schedules the next display frequencyInHours
     * ahead. Example: 24 hours add 86,400,000 ms to the current time.
     */
    private DialogInterface.OnClickListener getButtonAction(String type, SurveyModel model) {
        switch (type) {
            case "now":
                return (dialog, which) -> {
                    model.shouldShow = false;
                    Open openAction = Open.webView(null, model.url, null);
                    Intent i = new Intent(context, WebViewActivity.class);
                    i.putExtras(openAction.bundle);
                    context.startActivity(i);
                    SurveyService.changeSurvey(model, true);
                };
            case "later":
                return (dialog, which) -> {
                    model.shouldShow = true;
                    model.showAgain = new Date().getTime() + (model.frequencyInHours * 60 * 60 * 1000);
                    SurveyService.changeSurvey(model, true);
                };
            case "never":
                return (dialog, which) -> {
                    model.shouldShow = false;
                    SurveyService.changeSurvey(model, true);
                };
        }
        // Reached only for a type other than the three cases. addButton calls this method only for
        // those three.
        return null;
    }
}
