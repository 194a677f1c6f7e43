package garnevex.de.sweltweit;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.sifka_logic.App;
import stubs.StubServer;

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
    }

    /**
     * Starts MainActivity as after a first start in which the intro terms were accepted, the
     * participating Garnevex 12345678 was picked and the privacy question was answered.
     */
    protected MainActivity startMain() {
        App.getInstance().acceptTermsOfUse();
        App.getInstance().setPrivacySeen();
        App.getInstance().selectedGarnevex(App.gson().fromJson(
                "{\"blz\":12345678,\"name\":\"Garnevex Musterstadt\",\"participates\":true}", GarnevexShort.class));
        settle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2500);
        return activity;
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
