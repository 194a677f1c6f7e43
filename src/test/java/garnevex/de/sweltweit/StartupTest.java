package garnevex.de.sweltweit;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StartupTest extends AppTestBase {

    @Test
    public void smoke() {
        MainActivity activity = startMain();
        Fragment overlay = activity.getSupportFragmentManager().findFragmentByTag("OVERLAY_FRAGMENT");
        System.out.println("OVERLAY " + overlay);
        System.out.println("TITLE " + activity.getSupportActionBar().getCustomView());
        android.view.View t = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        System.out.println("TITLE " + (t == null ? null : ((android.widget.TextView) t).getText()));
    }
}
