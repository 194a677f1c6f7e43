/*
 * Builds every persisted store the app uses, each bound to its own file, and exposes them as
 * public fields. Every store except the dictionary reads its file inside its constructor, so
 * creating Storage performs those reads on the calling thread. Only the installation date lives in
 * the external documents directory; the others use private internal files, and the static HTML
 * entries sit in a "terms" folder. Gson type tokens carry the full generic types, because erasure
 * would otherwise leave Gson without the element types.
 */
package garnevex.de.sweltweit.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.InboxMessageDetail;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.service_layer.currency.CurrencyService;
import garnevex.de.sweltweit.sifka_logic.Defaults;
import garnevex.de.sweltweit.storage.migration.MigrateToExternal;

public class Storage {

    /**
     * Fixed after its first creation: the first launch stores the current time, and later
     * constructions load it back.
     */
    public final PermanentStorage<Date> installetionDate;
    public final UniqueStorage<InboxMessage> inbox;
    /**
     * Both hash stores persist lists of Tupel, which matches the ArrayList<Tupel<...>> tokens
     * passed below.
     */
    public final HashStorage<InboxMessageDetail> inboxMessage;
    public final HashStorage<AlarmResponse> alarm;

    public final ReadHistoryStorage<InboxMessage> inboxReadHistory;
    public final NewsReadStorage newsRead;
    public final SimpleStorage<List<News>> news;
    public final SimpleStorage<List<Event>> events;
    public final SimpleStorage<List<Country>> countries;
    public final SimpleStorage<CurrencyService.CurrencyServiceCache> currencyLiveQuotes;
    public final SimpleStorage<GarnevexShort> selectedGarnevex;
    public final SimpleStorage<GarnevexShort> assignedGarnevex;
    public final SimpleStorage<Garnevex> fullGarnevex;
    public final SimpleStorage<Profile> profile;
    public final SimpleStorage<UserId> userId;
    public final SimpleStorage<Consultant> favoriteConsultant;
    public final SimpleStorage<Meta> meta;

    public final UniqueStorage<CountryDetail> countryFavorites;
    public final UniqueStorage<NewsDetail> newsFavorites;
    public final UniqueStorage<EventDetail> eventFavorites;
    public final UniqueStorage<FxLinksFavorite> fxLinksFavorites;

    public final DictionaryStorage staticHTMLStorage;

    public Storage(Context context, Gson gson) {
        // Runs before any store is constructed, in particular before installetionDate reads the
        // same "installation_date" file name.
        new MigrateToExternal(context, "installation_date", "installation_date").migrate();

        // The new Date is used only when nothing can be loaded, and it then becomes the stored
        // value.
        this.installetionDate = new PermanentStorage<>(new ExternalFilePersistor<>("installation_date", context, gson), Date.class, new Date());

        this.inbox = new UniqueStorage<>(new JSONFilePersistor<>("inbox.json", context, gson), new TypeToken<ArrayList<InboxMessage>>() {}.getType());
        this.inboxMessage = new HashStorage<>(new JSONFilePersistor<>("inbox_messages.json", context, gson), new TypeToken<ArrayList<Tupel<InboxMessageDetail>>>() {}.getType());
        this.alarm = new HashStorage<>(new JSONFilePersistor<>("alarms.json", context, gson), new TypeToken<ArrayList<Tupel<AlarmResponse>>>() {}.getType());

        this.inboxReadHistory = new ReadHistoryStorage<>(new JSONFilePersistor<>("inbox_read_history.json", context, gson));
        this.newsRead = new NewsReadStorage(new JSONFilePersistor<>("news_read.json", context, gson));

        // No stub, so getItem returns null until a value is set, or when the file is missing; the
        // same holds for the other SimpleStorage fields below except profile and meta.
        this.news = new SimpleStorage<>(new JSONFilePersistor<>("news.json", context, gson), new TypeToken<ArrayList<News>>() {}.getType());
        this.events = new SimpleStorage<>(new JSONFilePersistor<>("events.json", context, gson), new TypeToken<ArrayList<Event>>() {}.getType());
        this.countries = new SimpleStorage<>(new JSONFilePersistor<>("coutries.json", context, gson), new TypeToken<ArrayList<Country>>() {}.getType());

        this.currencyLiveQuotes = new SimpleStorage<>(new JSONFilePersistor<>("liveQuotes.json", context, gson), new TypeToken<CurrencyService.CurrencyServiceCache>() {}.getType());

        this.selectedGarnevex = new SimpleStorage<>(new JSONFilePersistor<>("selected_garnevex.json", context, gson), GarnevexShort.class);
        this.assignedGarnevex = new SimpleStorage<>(new JSONFilePersistor<>("assigned_garnevex.json", context, gson), GarnevexShort.class);
        this.fullGarnevex = new SimpleStorage<>(new JSONFilePersistor<>("full_garnevex.json", context, gson), Garnevex.class);
        // The default Profile is saved on first run, so getItem starts out non-null.
        this.profile = new SimpleStorage<>(new JSONFilePersistor<>("profile.json", context, gson), Profile.class, new Profile());
        this.userId = new SimpleStorage<>(new JSONFilePersistor<>("userId.json", context, gson), UserId.class);
        this.favoriteConsultant = new SimpleStorage<>(new JSONFilePersistor<>("consultant.json", context, gson), Consultant.class);
        this.meta = new SimpleStorage<>(new JSONFilePersistor<>("meta.json", context, gson), Meta.class, new Meta());

        this.countryFavorites = new UniqueStorage<>(new JSONFilePersistor<>("countryFavorites.json", context, gson), new TypeToken<List<CountryDetail>>() {}.getType());
        this.newsFavorites = new UniqueStorage<>(new JSONFilePersistor<>("newsFavorites.json", context, gson), new TypeToken<List<NewsDetail>>() {}.getType());
        this.eventFavorites = new UniqueStorage<>(new JSONFilePersistor<>("eventsFavorites.json", context, gson), new TypeToken<List<EventDetail>>() {}.getType());
        // Defaults.currencies seeds the list only when no file could be loaded; once a list is
        // saved, even an empty one, it is loaded in place of the defaults.
        this.fxLinksFavorites = new UniqueStorage<FxLinksFavorite>(new JSONFilePersistor<>("fxlinksFavorites.json", context, gson), new TypeToken<List<FxLinksFavorite>>() {}.getType(), Defaults.currencies);

        // One file per key inside a "terms" folder under the internal files directory.
        this.staticHTMLStorage = new DictionaryStorage(context, "terms");

    }
}
