// Stand-in (stubs/): the exchange-rate server, which cannot be had here.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the exchange-rate server (currencylayer-like list, live and change). Quotes are
 * computed from data/rates.json: per point in time the rates of each currency against EUR.
 * live gives the latest set, change compares the first and the latest set; keys are source +
 * target, e.g. EURUSD or BTCUSD, timestamps are in seconds.
 */
public class CurrencyStub implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/currency/".length());
        Map<String, String> q = StubServer.query(exchange);
        JsonObject table = StubServer.json("rates.json").getAsJsonObject();
        TreeMap<String, JsonObject> sets = sets(table);
        String source = q.getOrDefault("source", "EUR").toUpperCase();
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        if (path.equals("list")) {
            response.add("currencies", table.get("currencies"));
            StubServer.sendJson(exchange, 200, response);
            return;
        }
        if (!path.equals("live") && !path.equals("change")) {
            StubServer.sendStatus(exchange, 404);
            return;
        }
        JsonObject end = sets.lastEntry().getValue();
        JsonObject start = sets.firstEntry().getValue();
        if (!end.has(source) && !source.equals("EUR")) {
            response.addProperty("success", false);
            JsonObject error = new JsonObject();
            error.addProperty("code", 201);
            error.addProperty("info", "Invalid Source Currency.");
            response.add("error", error);
            StubServer.sendJson(exchange, 200, response);
            return;
        }
        response.addProperty("source", source);
        JsonObject quotes = new JsonObject();
        for (String target : targets(table, q.get("currencies"))) {
            BigDecimal endRate = quote(end, source, target);
            if (endRate == null) {
                continue;
            }
            if (path.equals("live")) {
                quotes.addProperty(source + target, endRate);
                continue;
            }
            BigDecimal startRate = quote(start, source, target);
            if (startRate == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            BigDecimal change = endRate.subtract(startRate);
            item.addProperty("start_rate", startRate);
            item.addProperty("end_rate", endRate);
            item.addProperty("change", change);
            item.addProperty("change_pct", change.multiply(BigDecimal.valueOf(100)).divide(startRate, 4, RoundingMode.HALF_UP));
            quotes.add(source + target, item);
        }
        if (path.equals("live")) {
            response.addProperty("timestamp", BackendStub.instant(sets.lastKey()).getEpochSecond());
        } else {
            response.addProperty("start_date", sets.firstKey().substring(0, 10));
            response.addProperty("end_date", sets.lastKey().substring(0, 10));
        }
        response.add("quotes", quotes);
        StubServer.sendJson(exchange, 200, response);
    }

    /**
     * The latest rate of target per source, or null when the table lacks either currency.
     */
    static Double latestQuote(String source, String target) throws IOException {
        TreeMap<String, JsonObject> sets = sets(StubServer.json("rates.json").getAsJsonObject());
        BigDecimal quote = quote(sets.lastEntry().getValue(), source, target);
        return quote == null ? null : quote.doubleValue();
    }

    private static TreeMap<String, JsonObject> sets(JsonObject table) {
        TreeMap<String, JsonObject> sets = new TreeMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : table.getAsJsonObject("rates").entrySet()) {
            sets.put(entry.getKey(), entry.getValue().getAsJsonObject());
        }
        return sets;
    }

    /** The requested codes (comma-separated); none requested means all of the table. */
    private static List<String> targets(JsonObject table, String requested) {
        List<String> targets = new ArrayList<>();
        if (requested == null || requested.trim().isEmpty()) {
            targets.addAll(table.getAsJsonObject("currencies").keySet());
        } else {
            for (String code : requested.split(",")) {
                targets.add(code.trim().toUpperCase());
            }
        }
        return targets;
    }

    /** Rates are per EUR, so target per source is rate(target) / rate(source). */
    private static BigDecimal quote(JsonObject set, String source, String target) {
        BigDecimal from = source.equals("EUR") ? BigDecimal.ONE : set.has(source) ? set.get(source).getAsBigDecimal() : null;
        BigDecimal to = target.equals("EUR") ? BigDecimal.ONE : set.has(target) ? set.get(target).getAsBigDecimal() : null;
        if (from == null || to == null || source.equals(target)) {
            return null;
        }
        return to.divide(from, new MathContext(10)).stripTrailingZeros();
    }
}
