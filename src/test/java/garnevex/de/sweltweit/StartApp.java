/*
 * Starts the StubServer from a data folder and points the app's API, solutions, currency and image
 * URLs at it through system properties. It then launches whatever activity the package's launch
 * intent names and runs the main looper until an overlay other than the launch screen is present.
 * Finally it prints the texts of the visible views and renders the decor view into a bitmap. Every
 * step runs inside try/finally, so the server is stopped on every exit.
 */
package garnevex.de.sweltweit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import garnevex.de.sweltweit.sifka_ui.launch_screen.LaunchFragment;
import stubs.StubServer;

/**
 * The README's start command: runs the app in its host, Robolectric, against the replacement
 * servers, waits until the start sequence settles, prints what the screen shows and writes a PNG.
 * Not part of the test run (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The sweltweit.data property can replace the data folder; the returned base URL prefixes
        // every service URL below, so all requests go to this one server.
        String base = StubServer.start(new File(System.getProperty("sweltweit.data", "stubs/data")), 0);
        System.setProperty("sweltweit.api.url", base + "api/");
        System.setProperty("sweltweit.solutions.url", base + "solutions/");
        System.setProperty("sweltweit.currency.url", base + "currency/");
        System.setProperty("sweltweit.img.url", base + "files/img/");
        // Android creates the manifest's providers at application start, Robolectric doesn't
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The activity class comes from the launch intent rather than being named, so the run
            // follows whatever the manifest declares as the launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // At least 50 steps always run. After that the loop ends as soon as launchScreenShown
            // turns false, or after 500 steps at the latest. Each step advances the looper by 20
            // ms and sleeps 20 ms of real time, so answers from other threads can arrive; the cap
            // therefore means about 10 s of looper time and about 10 s of sleep.
            for (int i = 0; i < 500 && (i < 50 || launchScreenShown(activity)); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            // An overlay covers the tabs: its texts are what the screen shows
            View overlay = root.findViewById(R.id.overlay_fragment);
            print(overlay != null && overlay.isShown() ? overlay : root);
            File png = new File(System.getProperty("sweltweit.png", "target/screen.png")).getAbsoluteFile();
            // The bitmap takes the decor view's laid-out size; native graphics mode lets draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            // Runs even when launching or drawing throws, so a failed run doesn't leave the server
            // running.
            StubServer.stop();
        }
    }

    /**
     * A missing overlay counts as still launching, so the wait goes on until some overlay fragment
     * exists and it is not the LaunchFragment.
     */
    private static boolean launchScreenShown(Activity activity) {
        Fragment overlay = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("OVERLAY_FRAGMENT");
        return overlay == null || overlay instanceof LaunchFragment;
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id are printed as "-", and all others by their resource entry name.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            // Line breaks are replaced with spaces so that each text takes up exactly one output
            // line.
            System.out.println("  [" + id + "] " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
