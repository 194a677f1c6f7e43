// Stand-in (stubs/): the app backend, its file host and the S-Lösungen server, which cannot be had here.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app backend (/api/: versions, countries, news, events, inbox, FX links,
 * Garnevex, partner search, surveys, static pages, profile, activation code, alarms, inquiries,
 * push tokens), its file host (/files/: images, PDFs, pages) and the S-Lösungen server
 * (/solutions/). Content comes from the data folder; what the app sends is kept in memory.
 */
public class BackendStub implements HttpHandler {

    private static final String[] NEWS_KEYS = {"id", "country", "title", "teaser", "url", "NewNewsFlag", "date"};
    private static final String[] EVENT_KEYS = {"id", "title", "country", "location", "date", "enddate", "teaser", "url", "s-event"};
    private static final String[] INBOX_KEYS = {"id", "publishing-date", "type", "title", "subject", "teaser", "url"};

    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> alarms = new LinkedHashMap<>();
    private final List<JsonObject> inquiries = new ArrayList<>();
    private final List<JsonObject> tokens = new ArrayList<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final AtomicInteger nextAlarmId = new AtomicInteger(1);
    private final Random random = new Random();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
            } else if (path.startsWith("/solutions/")) {
                solutions(exchange, path.substring("/solutions/".length()).split("/"));
            } else {
                synchronized (this) {
                    api(exchange, exchange.getRequestMethod(), path.substring("/api/".length()).split("/"));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StubServer.sendStatus(exchange, 500);
        }
    }

    private void api(HttpExchange ex, String method, String[] p) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String first = p[0];
        // Garnevex-scoped paths start with the BLZ, e.g. 12345678/news; the BLZ must be known.
        if (first.matches("\\d+") && p.length > 1) {
            if (garnevex(first) == null) {
                StubServer.sendStatus(ex, 404);
                return;
            }
            if (p.length == 3) {
                detail(ex, p[1], p[2]);
            } else if (p[1].equals("news")) {
                list(ex, "news", StubServer.json("news.json").getAsJsonArray(), NEWS_KEYS, null);
            } else if (p[1].equals("dates")) {
                list(ex, "dates", StubServer.json("events.json").getAsJsonArray(), EVENT_KEYS, null);
            } else if (p[1].equals("inbox")) {
                inbox(ex, first);
            } else if (p[1].equals("rates")) {
                StubServer.sendJson(ex, 200, wrap("rates", StubServer.json("fxlinks.json").toString().replace("{blz}", first)));
            } else {
                StubServer.sendStatus(ex, 404);
            }
            return;
        }
        switch (first) {
            case "versions":
                StubServer.sendJson(ex, 200, StubServer.json("versions.json"));
                return;
            case "news":
            case "dates":
            case "inbox":
                detail(ex, first, p.length > 1 ? p[1] : "");
                return;
            case "countries":
                countries(ex, p);
                return;
            case "bpsearch":
                partnerDetail(ex, p[1]);
                return;
            case "garnevex":
                if (p.length > 1) {
                    JsonObject garnevex = garnevex(p[1]);
                    if (garnevex == null) {
                        StubServer.sendStatus(ex, 404);
                    } else {
                        StubServer.sendJson(ex, 200, wrap("assignment-result", garnevex));
                    }
                } else {
                    searchGarnevex(ex, q);
                }
                return;
            case "surveys":
                surveys(ex, q.get("blz"), q.get("until"));
                return;
            case "static":
                String page = p.length == 3 ? StubServer.text("pages/" + p[2] + ".html") : null;
                if (page == null) {
                    StubServer.sendStatus(ex, 404);
                } else {
                    StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
                return;
            case "alarms":
                alarms(ex, method, p, q);
                return;
            case "users":
                users(ex, method, p, q);
                return;
            case "inquiries":
                keep(ex, method, inquiries);
                return;
            case "tokens":
                keep(ex, method, tokens);
                return;
            default:
                StubServer.sendStatus(ex, 404);
        }
    }

    /** News, event or inbox detail by id, under the key the app unwraps. */
    private void detail(HttpExchange ex, String kind, String id) throws IOException {
        String file = kind.equals("news") ? "news.json" : kind.equals("dates") ? "events.json" : kind.equals("inbox") ? "inbox.json" : null;
        JsonObject item = file == null ? null : byId(StubServer.json(file).getAsJsonArray(), "id", id);
        if (item == null) {
            StubServer.sendStatus(ex, 404);
        } else {
            StubServer.sendJson(ex, 200, wrap(kind, item));
        }
    }

    /** Sends the list entries cut to the list fields, only those naming the country when one is given. */
    private void list(HttpExchange ex, String key, JsonArray items, String[] keys, String countryName) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            if (countryName == null || namesCountry(item.getAsJsonObject(), countryName)) {
                result.add(pick(item.getAsJsonObject(), keys));
            }
        }
        StubServer.sendJson(ex, 200, wrap(key, result));
    }

    /** Messages of all institutes or of this BLZ, published by now. */
    private void inbox(HttpExchange ex, String blz) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.json("inbox.json").getAsJsonArray()) {
            JsonObject message = element.getAsJsonObject();
            boolean forBlz = !message.has("blz") || message.get("blz").getAsString().equals(blz);
            if (forBlz && !instant(message.get("publishing-date").getAsString()).isAfter(Instant.now())) {
                result.add(pick(message, INBOX_KEYS));
            }
        }
        StubServer.sendJson(ex, 200, wrap("inbox", result));
    }

    private void countries(HttpExchange ex, String[] p) throws IOException {
        if (p.length == 1) {
            StubServer.sendJson(ex, 200, wrap("countries", StubServer.json("countries.json")));
            return;
        }
        String iso = p[1].toUpperCase();
        JsonObject country = byId(StubServer.json("countries.json").getAsJsonArray(), "iso3", iso);
        JsonElement detail = StubServer.json("countries/" + iso + ".json");
        if (country == null || detail == null) {
            StubServer.sendStatus(ex, 404);
            return;
        }
        String name = country.get("name").getAsString();
        JsonArray partners = StubServer.json("bpsearch.json").getAsJsonObject().getAsJsonArray("results");
        if (p.length == 2) {
            JsonObject result = detail.getAsJsonObject();
            result.addProperty("news_count", count(StubServer.json("news.json").getAsJsonArray(), name));
            result.addProperty("dates_count", count(StubServer.json("events.json").getAsJsonArray(), name));
            result.addProperty("bpsearch_count", count(partners, name));
            StubServer.sendJson(ex, 200, wrap("country", result));
        } else if (p[2].equals("news")) {
            list(ex, "news", StubServer.json("news.json").getAsJsonArray(), NEWS_KEYS, name);
        } else if (p[2].equals("dates")) {
            list(ex, "dates", StubServer.json("events.json").getAsJsonArray(), EVENT_KEYS, name);
        } else if (p[2].equals("bpsearch")) {
            JsonObject search = StubServer.json("bpsearch.json").getAsJsonObject();
            JsonArray results = new JsonArray();
            for (JsonElement partner : partners) {
                if (namesCountry(partner.getAsJsonObject(), name)) {
                    results.add(pick(partner.getAsJsonObject(), new String[]{"id", "title", "country", "reference", "source", "date", "enddate", "industrycode"}));
                }
            }
            search.add("results", results);
            StubServer.sendJson(ex, 200, wrap("bpsearch", search));
        } else {
            StubServer.sendStatus(ex, 404);
        }
    }

    private void partnerDetail(HttpExchange ex, String id) throws IOException {
        JsonObject search = StubServer.json("bpsearch.json").getAsJsonObject();
        JsonObject partner = byId(search.getAsJsonArray("results"), "id", id);
        if (partner == null) {
            StubServer.sendStatus(ex, 404);
            return;
        }
        partner.add("intro-text", search.get("intro-text"));
        partner.add("outro-text", search.get("outro-text"));
        StubServer.sendJson(ex, 200, wrap("bpsearch", partner));
    }

    /**
     * Text matches name, city or BLZ; participating=true keeps participating ones; leasing=true
     * keeps leasing companies (those with a location), leasing=false the others.
     */
    private void searchGarnevex(HttpExchange ex, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("search", "").toLowerCase();
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.json("garnevex.json").getAsJsonArray()) {
            JsonObject g = element.getAsJsonObject();
            boolean leasing = g.has("location") && !g.get("location").getAsString().isEmpty();
            String haystack = (g.get("name").getAsString() + " " + string(g, "city") + " " + g.get("blz").getAsString()).toLowerCase();
            if (!haystack.contains(text)
                    || ("true".equals(q.get("participating")) && !g.get("participates").getAsBoolean())
                    || (q.containsKey("leasing") && leasing != Boolean.parseBoolean(q.get("leasing")))) {
                continue;
            }
            result.add(pick(g, new String[]{"blz", "name", "location", "participates"}));
        }
        StubServer.sendJson(ex, 200, wrap("assignment-results", result));
    }

    /** Surveys addressed to the BLZ and running at the given time. */
    private void surveys(HttpExchange ex, String blz, String until) throws IOException {
        Instant at = until == null ? Instant.now() : instant(until);
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.json("surveys.json").getAsJsonArray()) {
            JsonObject survey = element.getAsJsonObject();
            boolean addressed = List.of(survey.get("blzs").getAsString().split("\\s*,\\s*")).contains(blz);
            if (addressed && !instant(survey.get("dateStart").getAsString()).isAfter(at)
                    && !instant(survey.get("dateEnd").getAsString()).isBefore(at)) {
                result.add(survey);
            }
        }
        StubServer.sendJson(ex, 200, result);
    }

    private void alarms(HttpExchange ex, String method, String[] p, Map<String, String> q) throws IOException {
        if (p.length == 1 && method.equals("GET")) {
            if (!profiles.containsKey(q.get("userId"))) {
                StubServer.sendStatus(ex, 404);
                return;
            }
            JsonArray result = new JsonArray();
            for (JsonObject alarm : alarms.values()) {
                if (alarm.get("userId").getAsString().equals(q.get("userId"))) {
                    result.add(evaluate(alarm));
                }
            }
            StubServer.sendJson(ex, 200, result);
            return;
        }
        if (p.length == 1 && method.equals("POST")) {
            JsonObject request = StubServer.body(ex).getAsJsonObject();
            if (!request.has("userId") || !profiles.containsKey(request.get("userId").getAsString())
                    || !request.has("currencyPair")) {
                StubServer.sendStatus(ex, 400);
                return;
            }
            JsonObject alarm = request.deepCopy();
            int id = nextAlarmId.getAndIncrement();
            alarm.addProperty("id", id);
            alarm.addProperty("status", "active");
            alarm.addProperty("deleted", false);
            alarms.put(id, alarm);
            StubServer.sendJson(ex, 200, evaluate(alarm));
            return;
        }
        JsonObject alarm = p[1].matches("\\d+") ? alarms.get(Integer.parseInt(p[1])) : null;
        if (alarm == null) {
            StubServer.sendStatus(ex, 404);
        } else if (p.length == 3 && p[2].equals("seen") && method.equals("POST")) {
            // A seen hit switches off the side that fired, so the alarm is active again.
            String status = alarm.get("status").getAsString();
            if (status.equals("hitMax") || status.equals("hit")) {
                alarm.addProperty("maxActive", false);
            }
            if (status.equals("hitMin") || status.equals("hit")) {
                alarm.addProperty("minActive", false);
            }
            alarm.addProperty("status", "active");
            StubServer.sendStatus(ex, 204);
        } else if (method.equals("PUT")) {
            for (Map.Entry<String, JsonElement> entry : StubServer.body(ex).getAsJsonObject().entrySet()) {
                if (!entry.getKey().equals("id") && !entry.getKey().equals("userId")) {
                    alarm.add(entry.getKey(), entry.getValue());
                }
            }
            alarm.addProperty("status", "active");
            StubServer.sendJson(ex, 200, evaluate(alarm));
        } else if (method.equals("DELETE")) {
            alarms.remove(alarm.get("id").getAsInt());
            StubServer.sendStatus(ex, 204);
        } else {
            StubServer.sendJson(ex, 200, evaluate(alarm));
        }
    }

    /**
     * Marks an active alarm as hit when the latest rate of its pair is at or above max (maxActive)
     * or at or below min (minActive).
     */
    private JsonObject evaluate(JsonObject alarm) throws IOException {
        if (!alarm.get("status").getAsString().equals("active")) {
            return alarm;
        }
        String[] pair = alarm.get("currencyPair").getAsString().split("/");
        Double rate = CurrencyStub.latestQuote(pair[0], pair[1]);
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        if (rate != null && isTrue(alarm, "maxActive") && number(alarm, "max") != null && rate >= number(alarm, "max")) {
            alarm.addProperty("status", "hitMax");
            alarm.addProperty("hitMaxDateTime", now);
        } else if (rate != null && isTrue(alarm, "minActive") && number(alarm, "min") != null && rate <= number(alarm, "min")) {
            alarm.addProperty("status", "hitMin");
            alarm.addProperty("hitMinDateTime", now);
        }
        return alarm;
    }

    /**
     * POST users saves the profile: without id a new user with a new activation code, with a known
     * id an update. users/{id}/resend issues a new code, users/{id}/validation?code= checks it.
     */
    private void users(HttpExchange ex, String method, String[] p, Map<String, String> q) throws IOException {
        String id = p.length > 1 ? p[1] : q.get("id");
        if (id != null && !profiles.containsKey(id)) {
            StubServer.sendStatus(ex, 404);
            return;
        }
        if (p.length == 1 && method.equals("POST")) {
            JsonObject profile = StubServer.body(ex).getAsJsonObject();
            boolean created = id == null;
            if (created) {
                id = "user-" + nextUserId.getAndIncrement();
                codes.put(id, newCode());
            }
            profiles.put(id, profile);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.add("settings", profile.has("settings") ? profile.get("settings") : new JsonArray());
            user.add("countries", profile.has("countries") ? profile.get("countries") : new JsonArray());
            user.addProperty("activation-sent", created);
            StubServer.sendJson(ex, 200, wrap("user", user));
        } else if (p.length == 2 && method.equals("GET")) {
            JsonObject user = profiles.get(id).deepCopy();
            user.addProperty("id", id);
            StubServer.sendJson(ex, 200, wrap("user", user));
        } else if (p.length == 3 && p[2].equals("resend")) {
            JsonElement profile = StubServer.body(ex);
            if (profile != null && profile.isJsonObject()) {
                profiles.put(id, profile.getAsJsonObject());
            }
            codes.put(id, newCode());
            StubServer.sendStatus(ex, 204);
        } else if (p.length == 3 && p[2].equals("validation")) {
            boolean valid = codes.containsKey(id) && codes.get(id).equals(q.get("code"));
            if (valid) {
                codes.remove(id);
            }
            StubServer.sendStatus(ex, valid ? 204 : 400);
        } else {
            StubServer.sendStatus(ex, 404);
        }
    }

    /** POST keeps the body together with the sending user's id, GET lists what was kept. */
    private void keep(HttpExchange ex, String method, List<JsonObject> store) throws IOException {
        if (method.equals("POST")) {
            JsonObject item = StubServer.body(ex).getAsJsonObject();
            String userId = ex.getRequestHeaders().getFirst("X-User-Id");
            if (userId != null) {
                item.addProperty("X-User-Id", userId);
            }
            store.add(item);
            StubServer.sendStatus(ex, 201);
        } else {
            JsonArray result = new JsonArray();
            store.forEach(result::add);
            StubServer.sendJson(ex, 200, result);
        }
    }

    /** start: all solutions; start/ISO3: those listing the country; overview/FILE: one solution. */
    private void solutions(HttpExchange ex, String[] p) throws IOException {
        JsonObject start = StubServer.json("solutions/start.json").getAsJsonObject();
        if (p[0].equals("start")) {
            if (p.length > 1) {
                JsonArray items = new JsonArray();
                for (JsonElement item : start.getAsJsonArray("items")) {
                    for (JsonElement iso : item.getAsJsonObject().getAsJsonArray("countries")) {
                        if (iso.getAsString().equalsIgnoreCase(p[1])) {
                            items.add(item);
                        }
                    }
                }
                JsonObject country = byId(StubServer.json("countries.json").getAsJsonArray(), "iso3", p[1]);
                start.add("items", items);
                start.addProperty("country", country == null ? p[1].toUpperCase() : country.get("name").getAsString());
            }
            StubServer.sendJson(ex, 200, start);
            return;
        }
        JsonElement overview = p.length == 2 && p[0].equals("overview") && !p[1].contains("..")
                ? StubServer.json("solutions/overview/" + p[1]) : null;
        if (overview == null) {
            StubServer.sendStatus(ex, 404);
        } else {
            StubServer.sendJson(ex, 200, overview);
        }
    }

    /**
     * Files of data/files. An image asked for in a width variant (name_768@2x.png) falls back to
     * the name_@2x.png file.
     */
    private void file(HttpExchange ex, String path) throws IOException {
        File file = StubServer.file("files/" + path);
        if (!file.isFile()) {
            file = StubServer.file("files/" + path.replaceAll("_\\d+@[\\d.]+x", "_@2x"));
        }
        if (path.contains("..") || !file.isFile()) {
            StubServer.sendStatus(ex, 404);
            return;
        }
        String name = file.getName();
        if (name.endsWith(".html") || name.endsWith(".json")) {
            String type = name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            StubServer.send(ex, 200, type, StubServer.text("files/" + path).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            StubServer.send(ex, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private JsonObject garnevex(String blz) throws IOException {
        return byId(StubServer.json("garnevex.json").getAsJsonArray(), "blz", blz);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // Test access to what the app sent.

    public synchronized JsonObject profile(String userId) {
        return profiles.get(userId);
    }

    public synchronized String code(String userId) {
        return codes.get(userId);
    }

    public synchronized List<JsonObject> alarms() {
        return new ArrayList<>(alarms.values());
    }

    public synchronized List<JsonObject> inquiries() {
        return new ArrayList<>(inquiries);
    }

    public synchronized List<JsonObject> tokens() {
        return new ArrayList<>(tokens);
    }

    // JSON helpers.

    private static JsonObject wrap(String key, Object value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(key, value instanceof String ? com.google.gson.JsonParser.parseString((String) value) : (JsonElement) value);
        return wrapper;
    }

    private static JsonObject byId(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonElement id = item.getAsJsonObject().get(key);
            if (id != null && id.getAsString().equalsIgnoreCase(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject item, String[] keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            if (item.has(key)) {
                result.add(key, item.get(key));
            }
        }
        return result;
    }

    /** The country field is a comma-separated list of country names. */
    private static boolean namesCountry(JsonObject item, String countryName) {
        for (String name : string(item, "country").split(",")) {
            if (name.trim().equalsIgnoreCase(countryName)) {
                return true;
            }
        }
        return false;
    }

    private static int count(JsonArray items, String countryName) {
        int count = 0;
        for (JsonElement item : items) {
            if (namesCountry(item.getAsJsonObject(), countryName)) {
                count++;
            }
        }
        return count;
    }

    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value instanceof JsonNull ? "" : value.getAsString();
    }

    private static boolean isTrue(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value instanceof JsonPrimitive && (value.getAsString().equals("true") || value.getAsString().equals("1"));
    }

    private static Double number(JsonObject item, String key) {
        String value = string(item, key).replace(',', '.');
        return value.isEmpty() ? null : Double.valueOf(value);
    }

    static Instant instant(String iso) {
        return OffsetDateTime.parse(iso).toInstant();
    }
}
