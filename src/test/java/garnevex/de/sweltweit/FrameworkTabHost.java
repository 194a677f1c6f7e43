package garnevex.de.sweltweit;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part, not the app's: replaces Robolectric's legacy ShadowTabHost with an empty
 * shadow, so the framework's own TabHost runs and puts its indicators into the TabWidget.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {
}
