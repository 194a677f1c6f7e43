package garnevex.de.sweltweit;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * The host's part, not the app's: replaces Robolectric's legacy ShadowTabSpec with an empty
 * shadow, so the framework's own TabSpec keeps its indicator and content.
 */
@Implements(TabHost.TabSpec.class)
public class FrameworkTabSpec {
}
