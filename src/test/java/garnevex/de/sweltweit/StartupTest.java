package garnevex.de.sweltweit;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;

public class StartupTest extends AppTestBase {

    @Test
    public void launchShowsIntroTerms() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(3000);
        MainActivity activity = controller.get();
        View overlay = activity.findViewById(R.id.overlay_fragment);
        assertNotNull(overlay);
        System.out.println("FRAGMENT " + activity.getSupportFragmentManager().findFragmentByTag("OVERLAY_FRAGMENT"));
    }
}
