package garnevex.de.sweltweit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.SelectCurrency;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.CurrencyItemListActivity;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.storage.Storage;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement servers on a free loopback port for each test, points the app's server
 * settings at them and sets the app up from a cold start, as SecondaryActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application application;

    @Before
    public void startServers() throws Exception {
        String base = StubServer.start(new File("stubs/data"), 0);
        System.setProperty("sweltweit.api.url", base + "api/");
        System.setProperty("sweltweit.solutions.url", base + "solutions/");
        System.setProperty("sweltweit.currency.url", base + "currency/");
        System.setProperty("sweltweit.img.url", base + "files/img/");
        application = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at application start, Robolectric doesn't
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        App.clear();
        MyClient.getInstance().setupContext(application);
        App.setContext(application);
    }

    @After
    public void stopServers() {
        StubServer.stop();
        // forgets a token firebaseHasToken stored
        FirebaseInstanceId.clearInstancesForTest();
    }

    /**
     * Starts MainActivity as after a first start in which the intro terms were accepted, the
     * participating Garnevex 12345678 was picked and the privacy question was answered.
     */
    protected MainActivity startMain() {
        App.getInstance().acceptTermsOfUse();
        App.getInstance().setPrivacySeen();
        App.getInstance().selectedGarnevex(garnevex(12345678, "Garnevex Musterstadt", true));
        settle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2500);
        return activity;
    }

    /** Starts the activity an Open action names, with its extras, and lets its data arrive. */
    protected static <T extends Activity> T start(Open open, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), open.activity).putExtras(open.bundle);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(1500);
        return activity;
    }

    /** Starts the activity that the given activity started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle(1500);
        return (T) activity;
    }

    /** Shows the tab with the tag and returns its fragment. */
    protected static Fragment tab(FragmentActivity activity, String tag) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the currency picker as the app starts it and taps the row of the country; returns its result. */
    protected static Intent pick(Intent intent, String iso3) {
        CurrencyItemListActivity activity = Robolectric.buildActivity(CurrencyItemListActivity.class, intent).setup().get();
        settle();
        ListFragment fragment = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        TableViewModel vm = fragment.getViewModel();
        ListView list = fragment.getView().findViewById(R.id.listview);
        for (int i = 0; i < vm.count(); i++) {
            Object action = vm.cellAtPosition(i).getAction();
            if (action instanceof SelectCurrency && ((SelectCurrency) action).country.iso3.equals(iso3)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                assertTrue(activity.isFinishing());
                return shadowOf(activity).getResultIntent();
            }
        }
        throw new AssertionError("no row for " + iso3);
    }

    /** The replacement server's root, ending in "/". */
    protected static String base() {
        return System.getProperty("sweltweit.api.url").replace("api/", "");
    }

    protected Storage storage() {
        return new Storage(application, App.gson());
    }

    /** The user id the app stored. */
    protected String userId() {
        return storage().userId.getItem().id;
    }

    protected static GarnevexShort garnevex(int blz, String name, boolean participates) {
        return App.gson().fromJson("{\"blz\":" + blz + ",\"name\":\"" + name + "\",\"participates\":" + participates + "}", GarnevexShort.class);
    }

    /** Puts a token into Firebase's own token store, as after Firebase fetched one from Google. */
    protected static void firebaseHasToken(String token) throws Exception {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Field storeField = FirebaseInstanceId.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Field metadataField = FirebaseInstanceId.class.getDeclaredField("metadata");
        metadataField.setAccessible(true);
        Object metadata = metadataField.get(instanceId);
        Method versionCode = metadata.getClass().getDeclaredMethod("getAppVersionCode");
        versionCode.setAccessible(true);
        Method senderId = metadata.getClass().getDeclaredMethod("getDefaultSenderId", FirebaseApp.class);
        senderId.setAccessible(true);
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", senderId.invoke(null, FirebaseApp.getInstance()), "*", token, versionCode.invoke(metadata));
        assertEquals(token, instanceId.getToken());
    }

    protected static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** Lets the main looper and the requests to the replacement servers run until nothing is left for maxMillis. */
    protected static void settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void settle() {
        settle(600);
    }
}
