/*
 * Robolectric tests of Storage, built from the application context and App.gson(), and of
 * FavoritesService over its news favourites. Each write goes through one Storage and each read
 * through a new one, so the checks only pass if the stores are kept in files rather than in
 * memory. The tests check that news, alarms per currency pair, the installation date and news
 * favourites read back. They also check that corrupt files give defaults, that reads leave no
 * store file open, and that the service tells both its per-url observers and its Loadable
 * listeners of each change.
 */
package garnevex.de.sweltweit.storage;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.Defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's stores (built as in Storage) read back what was written, survive corrupt files, and
 * FavoritesService keeps favourites and tells its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Robolectric's application; the files written with openFileOutput are the ones that Storage
     * reads, as the corrupt-file test shows.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh Storage on each call, so anything read back has to come from the stored files.
     */
    private Storage storage() {
        return new Storage(context, App.gson());
    }

    /**
     * A NewsDetail with only its url set; the tests compare such objects as equal when their urls
     * match.
     */
    private NewsDetail news(String url) {
        NewsDetail news = new NewsDetail();
        news.url = url;
        return news;
    }

    @Test
    public void aNewInstanceReadsBackWhatWasStored() {
        Storage first = storage();
        News news = new News();
        news.id = 7;
        news.date = new Date(1716189300123L);
        first.news.setItem(Collections.singletonList(news));
        AlarmResponse alarm = new AlarmResponse();
        alarm.id = 5;
        first.alarm.set("EUR/USD", alarm);
        // Two pairs share one alarm object; deleting EUR/JPY must remove only that key, as the
        // second instance confirms.
        first.alarm.set("EUR/JPY", alarm);
        first.alarm.delete("EUR/JPY");
        first.newsFavorites.addItem(news("a"));

        Storage second = storage();
        assertEquals(news.date, second.news.getItem().get(0).date);
        assertEquals(5, second.alarm.get("EUR/USD").id);
        assertFalse(second.alarm.contains("EUR/JPY"));
        // Both instances must give the same installation date, so it is read from storage rather
        // than made anew for each instance.
        assertEquals(first.installetionDate.getItem(), second.installetionDate.getItem());
        assertEquals("a", second.newsFavorites.getItems().get(0).url);
    }

    @Test
    public void corruptFilesGiveTheDefaults() throws Exception {
        // Each file has a different fault: broken JSON, a date that cannot be parsed, and an
        // unclosed array.
        write("fxlinksFavorites.json", "{kaputt");
        write("news.json", "[{\"date\":\"gestern\"}]");
        write("meta.json", "[");
        Storage storage = storage();
        // The corrupt FX favourites file gives Defaults.currencies, the bad news file gives null,
        // and the bad meta file still gives a non-null item.
        assertEquals(Defaults.currencies, storage.fxLinksFavorites.getItems());
        assertNull(storage.news.getItem());
        assertNotNull(storage.meta.getItem());
    }

    @Test
    public void readingTheStoresLeavesNoFileOpen() throws Exception {
        storage().staticHTMLStorage.set("about", "<p>App</p>");
        // The page comes back with a trailing newline.
        assertEquals("<p>App</p>\n", storage().staticHTMLStorage.get("about"));
        long open = 0;
        // On Linux, /proc/self/fd holds one link per open descriptor of this process. Each link is
        // resolved to its target, and those pointing at store files are counted; any count above 0
        // means a read left a file open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String target = fd.getCanonicalPath();
            if (target.endsWith("/installation_date") || target.endsWith("/meta.json") || target.endsWith("/terms/about"))
                open++;
        }
        assertEquals(0, open);
    }

    /**
     * Writes raw text into a private app file, replacing whatever was there before.
     */
    private void write(String file, String content) throws Exception {
        OutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
        out.write(content.getBytes());
        out.close();
    }

    @Test
    public void favoritesToggleNotifyAndKeepTheirOrder() {
        FavoritesService<NewsDetail> service = new FavoritesService<>(storage().newsFavorites);
        List<Boolean> states = new ArrayList<>();
        FavoritesService.FavoriteObserver observer = states::add;
        // The observer for url "a" records each favourite state. It also gets the current state,
        // false, when it is added, which is why the expected list starts with false; the Loadable
        // likewise gets an empty list first.
        service.add("a", observer);
        List<List<NewsDetail>> contents = new ArrayList<>();
        service.add(new Loadable<List<NewsDetail>>() {
            public void setContent(List<NewsDetail> content) {
                contents.add(new ArrayList<>(content));
            }

            public void setLoadState(LoadState loadState, Throwable error) {
            }
        });

        // toggleFavorite returns the new state: true when the item is added, false when it is
        // removed.
        assertTrue(service.toggleFavorite(news("a")));
        assertFalse(service.toggleFavorite(news("a")));
        assertEquals(Arrays.asList(false, true, false), states);
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(contents.get(0).size(), contents.get(1).size(), contents.get(2).size()));

        // updateAll hands the Loadable the list in the given order, b before a, and stores it, as
        // the fresh Storage read shows.
        service.updateAll(Arrays.asList(news("b"), news("a")), true);
        assertEquals(Arrays.asList(news("b"), news("a")), contents.get(3));
        assertEquals(Arrays.asList(news("b"), news("a")), storage().newsFavorites.getItems());
        assertEquals("b", service.getFavoriteByUrl("b").url);
    }
}
