/*
 * Wraps Firebase Analytics for screen views, click events and user properties, with the user's
 * opt-in stored in the "AnalyticsPreferences" preferences file. The constructor reads that flag to
 * switch collection on or off and tags the environment; later calls go through the same
 * FirebaseAnalytics instance and are skipped when no context was given. The string constants are
 * the screen and event names sent to Firebase, and the static helpers build such names from pages
 * and country sections.
 */
package garnevex.de.sweltweit.sifka_logic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.service_layer.terms_content.StaticWebContentService;

public class Analytics {

    // General/Home
    public static final String HOME = "Home";
    public static final String PROFILE = "Profile";
    public static final String INBOX = "Inbox";
    public static final String INBOX_MESSAGE = "Inbox-Nachricht";
    public static final String GARNEVEX = "Ihre Garnevex";
    public static final String CHANGE_GARNEVEX = "Garnevex aendern";
    public static final String VERIFY_CODE = "Verify-Code";
    public static final String PRIVACY = "Datenschutz";
    public static final String TERMS_OF_USE = "Nutzungsbedingungen";
    public static final String ABOUT_THE_APP = "Über diese App";
    private static final String TAG = "Analytics";

    // Countries/Aktuelles
    public static final String COUNTRIES = "Laender";
    public static final String NEWS_LIST = "Aktuelles/News";
    public static final String EVENTS_LIST = "Aktuelles/Events";
    public static final String NEWS = "News Detail";
    public static final String EVENT = "Event Detail";

    // Currencies
    public static final String CURRENCY_CHANGE = "Waehrungsauswahl";
    public static final String CURRENCY_CONVERTER = "Waehrungsrechner";

    // Countries
    public static final String COUNTRY = "Land";
    public static final String COUNTRY_INFO = "Info";
    public static final String COUNTRY_STECKBRIEF = "Land/Steckbrief";
    public static final String COUNTRY_EVENTS = "Termine";
    public static final String COUNTRY_NEWS = "News";
    public static final String COUNTRY_REPORT = "Laenderreport";
    public static final String COUNTRY_RISK = "Laeanderrisiko";
    public static final String COUNTRY_TRAVEL = "Reise";
    public static final String COUNTRY_EXAMPLES = "Praxisbeispiele";
    public static final String COUNTRY_SERVICE = "Service";
    public static final String COUNTRY_VIDEO = "Expertenvideos";
    public static final String COUNTRY_INQUIRY = "Anfrage";
    public static final String COUNTRY_GUIDE = "Intercultural Guide";
    public static final String COUNTRY_GERMANY_CENTER = "Auslangsstandorte";
    public static final String COUNTRY_BUSINESSPARTNER_SEARCH = "Expertensuche";
    public static final String COUNTRY_BUSINESSPARTNER_SEARCH_DETAIL = "Expertensuche-Detail";

    //FX
    public static final String FX_DEVISEN = "Kurse/Devisen";
    public static final String FX_ROHSTOFF = "Kurse/Rohstoffe";
    public static final String FX_ZINSEN = "Kurse/Zinsen";
    public static final String FX_HELP = "Kurse-Hilfe";

    // Settings Keys
    private static String OptIn =  "OptIn"; // User Opt In / Out Key
    private static String FirebaseAnalyticsEnabled = "analyticsEnabled"; // Settings Key for Analytics Opt In / Out
    private static String SettingsKey = "AnalyticsPreferences";

    private static String AnalyticsDisabled = "analyticsDisabled";
    private static String ProfileCompleted = "Profil_ausgefuellt";
    private static String LiveAppEnvironment =  "AppUmgebung";
    private static String BlzKey = "Bankleitzahl";

    // State
    private FirebaseAnalytics analytics;
    private SharedPreferences settings;

    /**
     * With a null context both fields stay null, and every method that checks analytics then does
     * nothing.
     */
    public Analytics(Context context) {
        if (context == null) {
           return;
        }

        settings = context.getSharedPreferences(SettingsKey, Context.MODE_PRIVATE);

        analytics = FirebaseAnalytics.getInstance(context);

        // Collection starts off unless the user opted in earlier, because the stored flag defaults
        // to false.
        analytics.setAnalyticsCollectionEnabled(getTrackingEnabled());
        trackEnvirinment();
    }

    /**
     * The property is the number as text, prefixed "dev-" when talking to a development server,
     * e.g. 12345 becomes "dev-12345", so test data stays apart from live data.
     */
    public void setBlz(int blz) {
        String blzValue = String.valueOf(blz);

        if (App.BASE_URL.contains("dev-")) {
            blzValue = "dev-" + blzValue;
        }

        if (analytics != null) {
            analytics.setUserProperty(BlzKey, blzValue);
        }
    }

    /**
     * Reports "true" only for a non-null profile whose isFilled holds; a null profile counts as
     * "false".
     */
    public void setProfileCompleted(Profile profile) {
        String isComplete = "false";

        if (profile != null && profile.isFilled()) {
            isComplete =  "true";
        }

        if (analytics != null) {
            analytics.setUserProperty(ProfileCompleted, isComplete);
        }
    }

    public void trackScreen(Activity activity, String name, String className) {
        Log.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>> track screen " + name);

        if (analytics != null) {
            analytics.setCurrentScreen(activity, name, className);
        }
    }

    /**
     * Records the choice as a user property, switches collection, then persists it with commit,
     * which writes synchronously so the constructor reads the new value on the next start.
     */
    public void setTrackingEnabled(Boolean enabled) {
        if (analytics != null) {
            analytics.setUserProperty(OptIn, String.valueOf(enabled));
            analytics.setAnalyticsCollectionEnabled(enabled);

            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(FirebaseAnalyticsEnabled, enabled);
            editor.commit();
        }
    }

    public boolean getTrackingEnabled() {
        return settings.getBoolean(FirebaseAnalyticsEnabled, false) ? true : false;
    }

    /**
     * Uses the same "dev-" test on App.BASE_URL as setBlz and sends "Entwicklung" or "Produktion".
     */
    private void trackEnvirinment() {
        if (analytics == null) { return; }

        if (App.BASE_URL.contains("dev-")) {
            analytics.setUserProperty(LiveAppEnvironment, "Entwicklung");
        } else {
            analytics.setUserProperty(LiveAppEnvironment, "Produktion");
        }
    }

    /**
     * The source string is used directly as the Firebase event name, with no parameters.
     */
    public void trackClick(String source) {
        Log.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>> track click " + source);

        if (analytics != null) {
            analytics.logEvent(source, null);
        }
    }

    /**
     * Both terms pages report under one screen name; the default branch falls back to the privacy
     * name.
     */
    public static String nameForPage(StaticWebContentService.Pages page) {
        switch (page) {
            case ABOUT:
                return ABOUT_THE_APP;
            case PRIVACY:
                return Analytics.PRIVACY;
            case TERMS_OF_USE:
                return Analytics.TERMS_OF_USE;
            case INTRO_TERMS_OF_USE:
                return Analytics.TERMS_OF_USE;
            default:
                return Analytics.PRIVACY;
        }
    }

    /**
     * Builds "Land/<title>/<source>", e.g. source "News" and title "Frankreich" give
     * "Land/Frankreich/News"; title comes first in the result although it is the second argument.
     */
    public static String countryJoin(String source, String title) {
        String separator = "/";
        return COUNTRY + separator + title + separator + source;
    }
}
