/*
 * Builds the app's Gson instances. gson() is the outer parser: it registers deserializers that
 * unwrap server responses, either a named array or a named object, and then hand the unwrapped
 * JSON to simpleGson(). That second Gson carries only the shared Date, Boolean and country
 * adapters. Keeping the unwrapping out of the inner Gson stops a type such as NewsDetail from
 * reaching its own ObjectDeserializer again. Both builders create the Gson before giving it to the
 * two country deserializers, which keep it for their nested parsing.
 */
package garnevex.de.sweltweit.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.model.BusinessPartnerSearchDetail;
import garnevex.de.sweltweit.model.BusinessPartnerSearchResult;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.InboxMessageDetail;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.model.ProfileSaveResponse;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.model.Version;
import garnevex.de.sweltweit.model.fxlinks.FxLinks;

public class SifkaGsonBuilder {

    /*
     * Creates a very basic Gson instance, that is able to parse some very simple hierarchies, but no big collections.
     */
    private Gson simpleGson() {
        // Each call builds a fresh instance, and the nested deserializers call this on every
        // parse.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(Date.class, new DateDeserializer());
        builder.registerTypeHierarchyAdapter(Date.class, new DateSerializer());
        builder.registerTypeHierarchyAdapter(Boolean.class, new BooleanDeserializer());
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        // Add special deserializer here for more complex objects

        CountryRiskDeserializer countryRiskDeserializer = new CountryRiskDeserializer();
        builder.registerTypeHierarchyAdapter(CountryRisk.class, countryRiskDeserializer);
        CountryReportDeserializer countryReportDeserializer = new CountryReportDeserializer();
        builder.registerTypeHierarchyAdapter(CountryReport.class, countryReportDeserializer);

        // The Gson must exist before the country deserializers can receive it, so creation comes
        // first and setGson follows; they only use it while parsing.
        Gson gson = builder.create();
        countryRiskDeserializer.setGson(gson);
        countryReportDeserializer.setGson(gson);

        return gson;
    }

    public Gson gson() {
        GsonBuilder builder = new GsonBuilder();


        // Lists are matched by exact generic type through registerTypeAdapter, so only
        // List<Country>, List<News> and the other four listed types are unwrapped, each from its
        // own key.
        this.registerListDeserializer(builder, new TypeToken<List<Country>>() {
        }.getType(), "countries");
        this.registerListDeserializer(builder, new TypeToken<List<News>>() {
        }.getType(), "news");
        this.registerListDeserializer(builder, new TypeToken<List<Event>>() {
        }.getType(), "dates");
        this.registerListDeserializer(builder, new TypeToken<List<InboxMessage>>() {
        }.getType(), "inbox");
        this.registerListDeserializer(builder, new TypeToken<List<GarnevexShort>>() {
        }.getType(), "assignment-results");
        this.registerListDeserializer(builder, new TypeToken<List<Version>>() {
        }.getType(), "versions");

        // Hierarchy adapters also cover subclasses; several keys are shared, e.g. bpsearch for
        // both BusinessPartnerSearch types and user for UserId and ProfileSaveResponse.
        builder.registerTypeHierarchyAdapter(NewsDetail.class, new ObjectDeserializer<NewsDetail>("news"));
        builder.registerTypeHierarchyAdapter(EventDetail.class, new ObjectDeserializer<EventDetail>("dates"));
        builder.registerTypeHierarchyAdapter(CountryDetail.class, new ObjectDeserializer<CountryDetail>("country"));
        builder.registerTypeHierarchyAdapter(FxLinks.class, new ObjectDeserializer<FxLinks>("rates"));
        builder.registerTypeHierarchyAdapter(InboxMessageDetail.class, new ObjectDeserializer<InboxMessageDetail>("inbox"));

        builder.registerTypeHierarchyAdapter(BusinessPartnerSearchResult.class, new ObjectDeserializer<BusinessPartnerSearchResult>("bpsearch"));
        builder.registerTypeHierarchyAdapter(BusinessPartnerSearchDetail.class, new ObjectDeserializer<BusinessPartnerSearchDetail>("bpsearch"));
        builder.registerTypeHierarchyAdapter(Garnevex.class, new ObjectDeserializer<Garnevex>("assignment-result"));
        builder.registerTypeHierarchyAdapter(UserId.class, new ObjectDeserializer<UserId>("user"));
        builder.registerTypeHierarchyAdapter(ProfileSaveResponse.class, new ObjectDeserializer<ProfileSaveResponse>("user"));

        // These are the same Date, Boolean and country adapters as in simpleGson, so such values
        // parse alike whether they are top-level or inside an unwrapped response.
        builder.registerTypeHierarchyAdapter(Date.class, new DateDeserializer());
        builder.registerTypeHierarchyAdapter(Date.class, new DateSerializer());
        builder.registerTypeHierarchyAdapter(Boolean.class, new BooleanDeserializer());

        CountryRiskDeserializer countryRiskDeserializer = new CountryRiskDeserializer();
        builder.registerTypeHierarchyAdapter(CountryRisk.class, countryRiskDeserializer);
        CountryReportDeserializer countryReportDeserializer = new CountryReportDeserializer();
        builder.registerTypeHierarchyAdapter(CountryReport.class, countryReportDeserializer);

        Gson gson = builder.create();
        countryRiskDeserializer.setGson(gson);
        countryReportDeserializer.setGson(gson);

        return gson;
    }

    private void registerListDeserializer(GsonBuilder builder, Type type, String key) {
        // Each key gets its own ListDeserializer instance bound to one list type.
        builder.registerTypeAdapter(type, new ListDeserializer(key, type));
    }

    /**
     * Stores the full list type, e.g. List<News>, so the inner Gson can parse the elements
     * reflectively into that type.
     */
    class ListDeserializer<T> implements JsonDeserializer<List<T>> {
        private Type type;
        private String name;

        public ListDeserializer(String nodeName, Type type) {
            this.type = type;
            this.name = nodeName;
        }

        @Override
        public List<T> deserialize(JsonElement jsonElement, Type eType,
                                   JsonDeserializationContext ctx) throws JsonParseException {
            JsonElement content = null;

            // The list is either sent as a plain array or wrapped in an object under the given name
            if (!jsonElement.isJsonArray()) {
                JsonObject jObject = jsonElement.getAsJsonObject();
                // Given {"news": [...]} and key news, content becomes the inner array; a missing
                // key gives null, and Gson's fromJson returns null for a null element, so the list
                // is null. An input that is neither an object nor an array makes getAsJsonObject
                // throw.
                content = jObject.get(name);
            } else {
                content = jsonElement;
            }

            return simpleGson().fromJson(content, this.type);
        }
    }

    class ObjectDeserializer<T> implements JsonDeserializer<T> {

        private final String name;

        private static final String TAG = "ObjectDeserializer";

        public ObjectDeserializer(String name) {
            this.name = name;
        }

        @Override
        public T deserialize(JsonElement jsonElement, Type eType, JsonDeserializationContext ctx)
                throws JsonParseException {
            JsonObject jObject = jsonElement.getAsJsonObject();
            // With key user, {"user":{...}} yields the inner object, while {"id":5} has no user
            // key and is parsed whole; an array input throws in getAsJsonObject.
            JsonElement item = jObject.get(this.name);
            if (item == null) {
                item = jsonElement;
            }
            // eType is the requested type, so a subclass of a registered type is parsed as that
            // subclass.
            return simpleGson().fromJson(item, eType);

        }
    }
}
