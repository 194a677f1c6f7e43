/*
 * Hosts the app's main screen: a five-tab bar where each tab loads a fragment, plus a dispatcher
 * that turns CellAction objects into UI work. onCreate resets and initialises the App singleton
 * and builds the tabs with tags "0" to "4". It then registers one performer per CellAction class
 * in actionPerformManager, and may jump to the fxlinks tab based on a launch extra. Tab switches
 * trigger analytics and per-tab loads through App, and attached fragments report back so the
 * action bar title follows them. On each resume the activity checks whether the selected Garnevex
 * still participates and, if not, blocks with a dialog leading to AssignmentActivity.
 */
package garnevex.de.sweltweit;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ChangeGarnevex;
import garnevex.de.sweltweit.base_logic.cell_action.HideOverlayFragment;
import garnevex.de.sweltweit.base_logic.cell_action.MarkProfileReminderDisplayed;
import garnevex.de.sweltweit.base_logic.cell_action.MarkRemiderVersion;
import garnevex.de.sweltweit.base_logic.cell_action.MultiAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.OpenPlayStore;
import garnevex.de.sweltweit.base_logic.cell_action.PrivacyAcception;
import garnevex.de.sweltweit.base_logic.cell_action.ShowAlert;
import garnevex.de.sweltweit.base_logic.cell_action.ShowOverlayFragment;
import garnevex.de.sweltweit.service_layer.message.AlarmNotification;
import garnevex.de.sweltweit.service_layer.message.InboxNotification;
import garnevex.de.sweltweit.service_layer.message.NewsNotification;
import garnevex.de.sweltweit.service_layer.message.Notification;
import garnevex.de.sweltweit.service_layer.message.WebNotification;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.AssignmentActivity;
import garnevex.de.sweltweit.sifka_ui.CountryItemListFragment;
import garnevex.de.sweltweit.sifka_ui.FxLinksFragment;
import garnevex.de.sweltweit.sifka_ui.InfoFragment;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformChangeGarnevex;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformHideOverlayFragment;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformMarkProfileReminderDisplayed;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformMarkRemiderVersion;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformMultiAction;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpen;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpenPlayStore;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformPrivacyAcception;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformShowAlert;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformShowOverlayFragment;
import garnevex.de.sweltweit.sifka_ui.converter.CalculatorFragment;
import garnevex.de.sweltweit.support.ActivityHelper;

/**
 * Implements the two attach callbacks so list and fxlinks fragments can report themselves to the
 * activity for title updates.
 */
public class MainActivity extends AppCompatActivity
        implements ListFragment.OnListFragmentAttached, FxLinksFragment.OnFxLinksFragmentAttached {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed to the immediate update flow; its result comes back to onActivityResult
     * under this value.
     */
    private static final int UPDATE_REQUEST_CODE = 1;
    /**
     * Assigned in onCreate; onDidAttach reads its current tag, and the tab-change listener and
     * launch-extra jump depend on the tags given to it there.
     */
    private FragmentTabHost tabHost;
    /**
     * Maps each CellAction class to the performer that executes it. It is filled in onCreate, used
     * by performAction, and handed to the ShowAlert and MultiAction performers so they can
     * dispatch nested actions.
     */
    private ActionPerformManager actionPerformManager = new ActionPerformManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets App state and gives App this activity and the client the application context
        // before the tabs are built and before the App calls at the end of onCreate.
        App.clear();
        MyClient.getInstance().setupContext(getApplicationContext());
        App.setContext(this);
        setContentView(R.layout.activity_main);

        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab; tab fragments are placed into R.id.realtabcontent
        // through the support fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tags "0" to "4" follow insertion order, so tag and index coincide; the listener below,
        // onDidAttach and setCurrentTab(4) all rely on this numbering. Each bundle passes a "type"
        // argument to its fragment.
        tabHost.addTab(specFor(tabHost, "0", R.string.home, R.drawable.icon_tab_home),
                ListFragment.class, bundleWithType("home"));

        tabHost.addTab(specFor(tabHost, "1", R.string.countries, R.drawable.icon_tab_laender),
                CountryItemListFragment.class, bundleWithType("countries"));

        tabHost.addTab(specFor(tabHost, "2", R.string.s_solutions, R.drawable.icon_tab_solutions),
                ListFragment.class, bundleWithType("solutionsstart"));

        // The calculator fragment is added with no arguments.
        tabHost.addTab(specFor(tabHost, "3", R.string.calculator, R.drawable.icon_tab_calculator),
                CalculatorFragment.class, null);

        tabHost.addTab(specFor(tabHost, "4", R.string.fxlinks, R.drawable.icon_tab_kurse),
                FxLinksFragment.class, bundleWithType("fxlinks"));

        // Set after all tabs are added, so adding the first tab does not trigger it. Each later
        // switch tracks a click, and tabs "2", "3" and "4" also ask App to reload news, events or
        // alarms; tabs "0" and "1" only track.
        tabHost.setOnTabChangedListener(tabId -> {
            if (tabId.equals("2")) {
                App.getInstance().analytics.trackClick("Aktuelles");
                App.getInstance().newsService.load();
            } else if (tabId.equals("3")) {
                App.getInstance().analytics.trackClick("Rechner");
                App.getInstance().eventService.load();
            } else if (tabId.equals("4")) {
                App.getInstance().analytics.trackClick("Kurse");
                App.getInstance().getAllAlarms();
            } else if (tabId.equals("0")) {
                App.getInstance().analytics.trackClick("Home");
            } else if (tabId.equals("1")) {
                App.getInstance().analytics.trackClick("Laender");
            }
        });

        TabWidget widget = tabHost.getTabWidget();
        // No dividers are drawn between tab indicators.
        widget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);


        // Both overlay performers receive the activity's root content view along with the
        // activity.
        actionPerformManager.put(ShowOverlayFragment.class, new PerformShowOverlayFragment(this, findViewById(android.R.id.content)));

        actionPerformManager.put(HideOverlayFragment.class, new PerformHideOverlayFragment(this, findViewById(android.R.id.content)));
        // Register any new CellAction type here before performAction is asked to run it; ShowAlert
        // and MultiAction receive the manager so the actions they hold go through this same table.
        actionPerformManager.put(ShowAlert.class, new PerformShowAlert(this, actionPerformManager));
        actionPerformManager.put(Open.class, new PerformOpen(this));
        actionPerformManager.put(MarkProfileReminderDisplayed.class, new PerformMarkProfileReminderDisplayed(App.getInstance()));
        actionPerformManager.put(MultiAction.class, new PerformMultiAction(actionPerformManager));
        actionPerformManager.put(ChangeGarnevex.class, new PerformChangeGarnevex());
        actionPerformManager.put(OpenPlayStore.class, new PerformOpenPlayStore(this));
        actionPerformManager.put(MarkRemiderVersion.class, new PerformMarkRemiderVersion());
        actionPerformManager.put(PrivacyAcception.class, new PerformPrivacyAcception());

        // A launch intent whose "type" extra equals "fxlinks" opens on index 4, the fifth tab
        // added. Because the listener is already set, this also tracks "Kurse" and loads alarms.
        // Extras with type "home", or no extras at all, leave tab 0 showing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                if (extras.getString("type").equals("fxlinks")) {
                    tabHost.setCurrentTab(4);
                }
            }
        }

        App.getInstance().appCreated();
        App.getInstance().updateGarnevex();
        App.getInstance().loadSurveysFiltered(this);
    }

    /**
     * Builds sample news JSON payloads and posts a single NEWS notification through
     * sendNotification, using the map that holds the first payload.
     */
    private void testNotifications() {

        String news;
        Map<String, String> map = new HashMap<>();
        Map<String, String> otherMap;

        //News
        news = "{\"country\": {\"id\": 420,\"name\": \"Frankreich\",\"iso3\": \"FRA\"},\"newNewsCounter\": 1,\"news\": [{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}],\"pushMessageTitle\": \"Neue Nachricht für CHN\",\"pushMessageSubtitle\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}";
        map.put("news", news);

        news = "{\"country\": {\"id\": 420,\"name\": \"Algerien\",\"iso3\": \"DZA\"},\"newNewsCounter\": 1,\"news\": [{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"},{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}],\"pushMessageTitle\": \"Neue Nachricht für CHN\",\"pushMessageSubtitle\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}";
        otherMap = new HashMap<>();
        otherMap.put("news", news);

        news = "{\"country\": {\"id\": 420,\"name\": \"Polen\",\"iso3\": \"POL\"},\"newNewsCounter\": 1,\"news\": [{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"},{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}],\"pushMessageTitle\": \"Neue Nachricht für CHN\",\"pushMessageSubtitle\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}";
        otherMap = new HashMap<>();
        otherMap.put("news", news);

        news = "{\"country\": {\"id\": 420,\"name\": \"Belgien\",\"iso3\": \"BEL\"},\"newNewsCounter\": 1,\"news\": [{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"},{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}],\"pushMessageTitle\": \"Neue Nachricht für CHN\",\"pushMessageSubtitle\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}";
        otherMap = new HashMap<>();
        otherMap.put("news", news);

        news = "{\"country\": {\"id\": 420,\"name\": \"Frankreich\",\"iso3\": \"FRA\"},\"newNewsCounter\": 1,\"news\": [{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}],\"pushMessageTitle\": \"Neue Nachricht für CHN\",\"pushMessageSubtitle\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}";
        otherMap = new HashMap<>();
        otherMap.put("news", news);

        news = "{\"country\": {\"id\": 420,\"name\": \"Zypern\",\"iso3\": \"ZYP\"},\"newNewsCounter\": 1,\"news\": [{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"},{\"id\": 19527,\"date\": \"2019-07-03T15:32:07Z\",\"modified\": \"2019-07-03T15:39:00Z\",\"title\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}],\"pushMessageTitle\": \"Neue Nachricht für CHN\",\"pushMessageSubtitle\": \"Neue Autos auf alten Straßen - Chinas Seidenstraßenprojekt\"}";
        otherMap = new HashMap<>();
        otherMap.put("news", news);

        sendNotification("Frankreich", "Land hat neue News", "NEWS", "", map);

    }

    /**
     * notificationFor picks the Notification subtype. Its activity and bundle define where a tap
     * leads, and its tag and id decide which earlier notification a new one replaces.
     */
    private void sendNotification(String title, String text, String type, String deeplink, Map<String, String> news) {
        Notification notification = notificationFor(type, deeplink, news);

        Intent openAppIntent = new Intent(getApplicationContext(), notification.getActivity());
        openAppIntent.putExtras(notification.getBundle());

        // The back stack is built from the target activity's declared parent chain, so pressing
        // back after the tap walks up to those parents.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(notification.getActivity());
        stackBuilder.addNextIntent(openAppIntent);
        // A random request code in 0..999999 keeps PendingIntents for different notifications
        // apart, since the platform otherwise reuses one whose intent matches apart from extras.
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(new Random().nextInt(1000000), PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id must equal the one created below; on Android O and later a notification
        // posted to a missing channel is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify_001")
                .setSmallIcon(R.drawable.app_icon_status_bar)
                .setColorized(true)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
        // Context.getColor(int) exists from API 23, hence the version check; older devices keep
        // the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setColor(getColor(R.color.primaryTintColor));
        }
        // Alarm texts get BigTextStyle so a long message can expand instead of being cut to one
        // line.
        if (type != null && type.equals("ALARM")) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O. Creating a channel whose id already exists leaves it
        // unchanged, so calling this before every notification does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notify_001", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Posting with the same tag and id as an existing notification replaces it rather than
        // adding another.
        notificationManager.notify(notification.getTag(), notification.getId(), builder.build());


    }

    /**
     * "INBOX" and any other or null type keep the deeplink, "ALARM" takes nothing, and "NEWS"
     * takes the news map. For example, type null with deeplink d yields new WebNotification(d).
     */
    private Notification notificationFor(String type, String deeplink, Map<String, String> news) {
        Notification notification = null;
        if (type != null && type.equals("INBOX")) {
            notification = new InboxNotification(deeplink);
        } else if (type != null && type.equals("ALARM")) {
            notification = new AlarmNotification();
        } else if (type != null && type.equals("NEWS")) {
            notification = new NewsNotification(news);
        } else {
            notification = new WebNotification(deeplink);
        }
        return notification;
    }

    /**
     * Dispatches by the action's runtime class to the performer registered in onCreate.
     */
    public void performAction(CellAction action) {
        actionPerformManager.run(action);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the Garnevex check below repeats after each
        // resume until a participating one is selected.
        App.getInstance().homeDisplayed();

        checkGarnevex();
    }

    private void checkGarnevex() {
        // Shows the dialog only when a Garnevex is selected and its participating flag is false;
        // with none selected, nothing happens.
        if (App.getInstance().getSelectedGarnevex() != null && !App.getInstance().getSelectedGarnevex().participating) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Hinweis");
            // Not cancelable, so back or an outside tap cannot dismiss it. The only way out is OK,
            // which opens AssignmentActivity with a "type" extra of "changeGarnevex".
            builder.setCancelable(false);
            builder.setMessage("Ihr zugeordnetes Institut ist in der App S-weltweit nicht mehr aktiv. Bitte wählen Sie eine neue Garnevex, um die App wie gewohnt zu nutzen.");
            MainActivity mainActivity = this;
            builder.setPositiveButton("Ok", (dialog, which) -> {
                Intent assignmentIntent = new Intent(mainActivity, AssignmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "changeGarnevex");
                assignmentIntent.putExtras(bundle);
                mainActivity.startActivity(assignmentIntent);

            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Wraps a single "type" string in a new Bundle used as tab fragment arguments.
     */
    private Bundle bundleWithType(String type) {
        Bundle b = new Bundle();
        b.putString("type", type);
        return b;
    }

    /**
     * Shows InfoFragment as a dialog registered under the tag "fragment_info_tag".
     */
    public void settingsSelected() {
        InfoFragment f = new InfoFragment();
        f.show(getSupportFragmentManager(), "fragment_info_tag");
    }

    private View createTabView(final Context context, @StringRes int textRes, @DrawableRes int iconRes) {
        // Inflated without a parent, so layout parameters on the item's root are not applied; the
        // tab widget lays the indicator out itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tabbar_item, null);
        TextView tv = view.findViewById(R.id.text);
        tv.setText(textRes);
        ImageView iconView = view.findViewById(R.id.icon);
        iconView.setImageResource(iconRes);
        return view;
    }

    @Override
    public void onDidAttach(ListFragment listFragment) {
        // On the countries tab (tag "1") the title is left as it is; on any other tab the
        // attaching list fragment's title is shown.
        if (tabHost.getCurrentTabTag().equals("1")) {
            // COUNTRY PAGE

        } else {
            updateTitle(listFragment.getTitle());
        }
    }

    @Override
    public void onFxLinksAttached(FxLinksFragment fragment) {
        updateTitle(fragment.getTitle());
    }

    /**
     * Every title change goes through ActivityHelper together with the support action bar.
     */
    private void updateTitle(String text) {
        ActivityHelper.setTitle(this, getSupportActionBar(), text);
    }

    /**
     * Uses the custom icon-and-label view as the indicator instead of a plain text label.
     */
    private TabHost.TabSpec specFor(TabHost host, String tag, @StringRes int text, @DrawableRes int icon) {
        return host.newTabSpec(tag).setIndicator(createTabView(host.getContext(), text, icon));
    }

    /**
     * Asks the Play Store for update info and starts the full-screen update flow only when an
     * update is available and the immediate type is allowed. A failure to launch the flow is only
     * printed.
     */
    private void checkForUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Requests the update info from the Play Store.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Forwards every result, including UPDATE_REQUEST_CODE, to the superclass, which also passes
     * results on to fragments that started requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
