package garnevex.de.sweltweit;

import android.app.Application;
import android.content.Context;

import androidx.annotation.StringRes;

/**
 * The app's Application. Keeps the application context from onCreate on, so view models and
 * services can resolve strings and resources without a context of their own.
 */
public class SifkaResources extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getStringById(@StringRes int id) {
        return context.getString(id);
    }
}
