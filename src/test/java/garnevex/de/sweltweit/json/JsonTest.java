/*
 * Parses small JSON snippets through the app's Gson and checks how dates, wrapped lists and
 * objects, and booleans in several forms come out.
 */
package garnevex.de.sweltweit.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.sifka_logic.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The rules of the app's Gson (SifkaGsonBuilder): server dates, list and object unwrapping, booleans.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    private final Gson gson = App.gson();

    /**
     * The text goes in verbatim as the date field of a News, so non-string values such as null or
     * {} also reach the date parsing.
     */
    private Date date(String json) {
        return gson.fromJson("{\"date\":" + json + "}", News.class).date;
    }

    @Test
    public void datesParseToTheInstantAndRoundTrip() {
        long instant = Instant.parse("2024-05-20T07:15:00Z").toEpochMilli();
        assertEquals(instant, date("\"2024-05-20T07:15:00Z\"").getTime());
        assertEquals(instant, date("\"2024-05-20T09:15:00+02:00\"").getTime());
        assertEquals(instant, date("\"2024-05-20T02:15-0500\"").getTime());
        assertEquals(instant + 123, date("\"2024-05-20T07:15:00.123Z\"").getTime());
        // A single fraction digit means tenths, so .5 adds 500 ms, not 5.
        assertEquals(instant + 500, date("\"2024-05-20T09:15:00.5+02:00\"").getTime());
        // A bare date is midnight in the device's default zone, not in UTC.
        assertEquals(LocalDate.parse("2024-05-20").atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                date("\"2024-05-20\"").getTime());
        // An empty string gives null rather than an exception.
        assertNull(date("\"\""));
        assertNull(date("null"));
        for (String bad : new String[]{"\"gestern\"", "\"2024-13-45T07:15:00Z\"", "{}"}) {
            try {
                date(bad);
                // fail throws an AssertionError, which the catch for JsonParseException does not
                // swallow.
                fail("parsed " + bad);
            } catch (JsonParseException expected) {
            }
        }

        Date stored = new Date(instant + 42);
        // The extra 42 ms checks that serializing keeps the milliseconds.
        assertEquals(stored, gson.fromJson(gson.toJson(stored), Date.class));
    }

    @Test
    public void listsAndObjectsAreUnwrappedFromTheirKey() {
        List<News> bare = gson.fromJson("[{\"id\":7,\"date\":\"2024-05-20T07:15:00Z\"}]",
                new TypeToken<List<News>>() {}.getType());
        // The list may also come wrapped in an object under the key "news".
        List<News> wrapped = gson.fromJson("{\"news\":[{\"id\":7,\"date\":\"2024-05-20T07:15:00Z\"}]}",
                new TypeToken<List<News>>() {}.getType());
        assertEquals(7, bare.get(0).id);
        assertEquals(7, wrapped.get(0).id);
        assertEquals(bare.get(0).date, wrapped.get(0).date);
        // Event lists are unwrapped from the key "dates".
        List<Event> events = gson.fromJson("{\"dates\":[{\"id\":3}]}", new TypeToken<List<Event>>() {}.getType());
        assertEquals(3, events.get(0).id);

        assertEquals("T", gson.fromJson("{\"news\":{\"title\":\"T\"}}", NewsDetail.class).title);
        assertEquals("T", gson.fromJson("{\"title\":\"T\"}", NewsDetail.class).title);
    }

    @Test
    public void booleansComeAsLiteralStringOrNumber() {
        assertEquals(true, gson.fromJson("{\"s-event\":true}", Event.class).isSEvent);
        assertEquals(false, gson.fromJson("{\"s-event\":\"false\"}", Event.class).isSEvent);
        assertEquals(false, gson.fromJson("{\"s-event\":0}", Event.class).isSEvent);
        // A string holding a nonzero number counts as true, like "2" here, while 0 and "false" are
        // false.
        assertEquals(true, gson.fromJson("{\"s-event\":\"2\"}", Event.class).isSEvent);
    }
}
