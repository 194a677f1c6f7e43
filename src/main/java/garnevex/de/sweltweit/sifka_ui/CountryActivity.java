/*
 * Shows one country's detail screen: a header banner, a tab strip and five tabs (info, travel,
 * news, events, inquiry), each fragment told its content by a type argument. The country ISO code
 * and name come from the intent. A CountryDetailsViewModel loaded for that ISO code drives the
 * screen through callbacks for load state, menu changes, toasts and inactive tabs. The info and
 * travel models are handed out through loadViewModel. Both badges show one new-news count from
 * App, re-read on resume and on each newNewsCounted emission, and ParallaxParent methods move the
 * header, tabs and banner as children scroll.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteItem;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryDetailsViewModel;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFavoriteCountry;
import garnevex.de.sweltweit.sifka_ui.form.FormFragment;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;
import garnevex.de.sweltweit.support.ActivityHelper;

public class CountryActivity extends AppCompatActivity implements StateChanges.LoadStateObserver<LoadState>, ParallaxParent {

    private static final String TAG = "CountryActivity";
    private String countryName;
    private CountryDetailsViewModel viewModel;
    private TextView eventsBadge;
    private FragmentTabHost tabHost;
    /**
     * Holds the last listTopY passed to onScroll; getTopOffset returns it.
     */
    private int listViewOffset;
    private View imageView;
    private View stickView;
    private FrameLayout bannerView;
    /**
     * Stored for children through the ParallaxParent setter and getter; this class itself never
     * reads its meaning.
     */
    private int section;
    private final ActionPerformManager performer = new ActionPerformManager();
    /**
     * One-shot flag from the intent. When set, the first NORMAL load state switches to the news
     * tab and may open a news detail.
     */
    private boolean openNews;
    /**
     * Stays empty unless the intent has a url extra, and an empty value means no news detail is
     * opened.
     */
    private String newsUrl = "";
    private String newsId = "";
    private TextView newsBadge;
    /**
     * Assigned in onSubscribe and disposed in onDestroy, so that App's stream stops calling
     * updateBadge once the activity is gone.
     */
    private Disposable newNewsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iso and name may be absent from the intent, in which case getStringExtra returns null;
        // updateBadge does nothing while countryName is null.
        final String countryIso = getIntent().getStringExtra("iso");
        countryName = getIntent().getStringExtra("name");
        openNews = getIntent().getBooleanExtra("openNews", false);

        // id is read only together with url; without url, both keep their empty defaults.
        if (getIntent().hasExtra("url")) {
            newsUrl = getIntent().getStringExtra("url");
            newsId = getIntent().getStringExtra("id");
        }

        viewModel = App.getInstance().loadCountryDetails(countryIso);
        viewModel.loadStateChanges.setStateObserver(this);
        // This listener is the only caller of askForFavorite. Each accessory change rebuilds the
        // menu and may count a visit and prompt for a favorite.
        viewModel.setOnAccessoryActionChanged(new TableViewModel.OnAccessoryActionChanged() {
            @Override
            public void accessoryActionChanged() {
                invalidateOptionsMenu();
                askForFavorite(countryIso);
            }
        });
        viewModel.setOnToastMessage(new TableViewModel.OnToastMessage() {
            @Override
            public void showMessage(@StringRes int message) {
                Toast.makeText(CountryActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.setOnTabActivityChanged(new CountryDetailsViewModel.OnTabActivityChanged() {
            @Override
            public void updateInactiveTabs(String[] tabs) {
                // disableTab looks tabs up by position in the addTab order below: 2 is news and 3
                // is events. Both tabs must already exist when this runs.
                if (Arrays.asList(tabs).contains("news")) {
                    disableTab(2);
                }
                if (Arrays.asList(tabs).contains("events")) {
                    disableTab(3);
                }
            }
        });

        performer.put(FavoriteItem.class, new PerformFavoriteCountry());
        setContentView(R.layout.activity_country);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab, and realtabcontent is the container that receives the
        // tab fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        imageView = findViewById(R.id.country_header);
        stickView = findViewById(android.R.id.tabs);
        bannerView = findViewById(R.id.banner_container);

        // Each fragment receives a type value; loadViewModel maps countryInfo and countryTravel to
        // view models held by this activity, and the other tabs also get the ISO code and, for the
        // inquiry form, the name.
        Bundle countryInfoArgument = new Bundle();
        countryInfoArgument.putString("type", "countryInfo");

        Bundle countryTravelArgument = new Bundle();
        countryTravelArgument.putString("type", "countryTravel");

        Bundle countryNewsArgument = new Bundle();
        countryNewsArgument.putString("type", "countryNews");
        countryNewsArgument.putString("countryIso", countryIso);

        Bundle countryEventsArgument = new Bundle();
        countryEventsArgument.putString("type", "countryEvents");
        countryEventsArgument.putString("countryIso", countryIso);

        Bundle countryInquiryArgument = new Bundle();
        countryInquiryArgument.putString("type", "countryInquiry");
        countryInquiryArgument.putString("countryIso", countryIso);
        countryInquiryArgument.putString("countryName", countryName);

        // Dividers are drawn only between tabs, with 3 px padding and a color resource used as the
        // drawable.
        tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
        tabHost.getTabWidget().setDividerPadding(3);
        tabHost.getTabWidget().setDividerDrawable(R.color.primaryWhite);

        tabHost.addTab(specFor(tabHost, "info", R.string.info), CountryListFragment.class, countryInfoArgument);
        tabHost.addTab(specFor(tabHost, "countries", R.string.travel), CountryListFragment.class, countryTravelArgument);
        // The news and events badges are both seeded with this same count for the country name.
        Integer count = App.getInstance().getNewNewsCount(countryName);
        // specForWithBadgeNew assigns newsBadge, and specForWithBadge assigns eventsBadge.
        // updateBadge does nothing for a badge that was not set here.
        tabHost.addTab(specForWithBadgeNew(tabHost, "news", R.string.news, count), ListFragment.class, countryNewsArgument);
        tabHost.addTab(specForWithBadge(tabHost, "events", R.string.events, count), ListFragment.class, countryEventsArgument);
        tabHost.addTab(specFor(tabHost, "inquiry", R.string.inquiry), FormFragment.class, countryInquiryArgument);

        // Every tab change, whichever tab is chosen, is tracked under the same click name.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                App.getInstance().analytics.trackClick("Anfrage");
            }
        });
        ActivityHelper.setTitle(this, getSupportActionBar(), countryName);

        // Each emission re-reads the count through updateBadge, and the emitted Boolean itself is
        // not used. Errors and completion do nothing.
        App.getInstance().newNewsCounted.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                newNewsSubscription = d;
            }

            @Override
            public void onNext(@NonNull Boolean o) {
                updateBadge();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void askForFavorite(String countryIso) {
        List<Integer> maxCount = Arrays.asList(3, 30, 100);
        // Visits are counted only while the country is not a favorite, because the && stops before
        // countCountryVisit. Starting from an empty store, three calls return 1, 2 and 3, and the
        // third shows the dialog; the dialog shows again at 30 and 100.
        if (!this.viewModel.isFavorite() && maxCount.contains(countCountryVisit(countryIso))) {
            // Assumes that the first action of the accessory item is a FavoriteItem. Yes leads on
            // to the push dialog, which makes the actual toggle call, and No does nothing.
            final FavoriteItem accessoryItem = (FavoriteItem) this.viewModel.getAccessoryAction().getAction()[0];

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Hinweis");
            alert.setMessage("Möchten Sie das Land zu Ihren Favoriten hinzufügen.");
            alert.setPositiveButton("Ja", (dialog, whichButton) -> showPushDialog(accessoryItem.item));
            alert.setNegativeButton("Nein", null);
            alert.create().show();
        }
    }

    /**
     * Increments and saves a per-ISO counter in this activity's private preferences and returns
     * the new value, so the first call for an ISO code returns 1. commit writes synchronously
     * before the value is returned.
     */
    private Integer countCountryVisit(String countryIso) {
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        String key = "count_" + countryIso;
        int count = pref.getInt(key, 0);
        count++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, count);
        editor.commit();
        return count;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the badge count each time the screen comes to the foreground, in addition to
        // the stream updates.
        updateBadge();
        App.getInstance().updateConsultants();
        App.getInstance().analytics.trackScreen(this, this.viewModel.getTrackingName(), getClass().getName());
    }

    @Override
    protected void onDestroy() {
        newNewsSubscription.dispose();
        super.onDestroy();
    }

    private void updateBadge() {
        // Nothing happens until the events badge exists and a country name is known. Both badges
        // then show the same count and are hidden at zero or below; the text still reads 0 in that
        // case.
        if (countryName != null && eventsBadge != null) {
            Integer count = App.getInstance().getNewNewsCount(countryName);
            eventsBadge.setText(String.valueOf(count));
            if (count <= 0) {
                eventsBadge.setVisibility(View.GONE);
            } else {
                eventsBadge.setVisibility(View.VISIBLE);
            }

            if (newsBadge != null) {
                newsBadge.setText(String.valueOf(count));
                if (count <= 0) {
                    newsBadge.setVisibility(View.GONE);
                } else {
                    newsBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no accessory action, the menu stays empty but true still lets it show;
        // onPrepareOptionsMenu makes the same check.
        if (this.viewModel.getAccessoryAction() == null)
            return true;

        getMenuInflater().inflate(this.viewModel.getAccessoryAction().getRessourceId(), menu);

        // Each item returned by decorateMenu gets a listener. A click asks about push when the
        // country is not yet a favorite, and otherwise removes it directly with false.
        final MenuItem[] menuItems = this.viewModel.getAccessoryAction().getAdapter().decorateMenu(this, menu);
        for (MenuItem menuItem : menuItems) {
            menuItem.setOnMenuItemClickListener(clickedItem -> {
                final FavoriteItem accessoryItem = (FavoriteItem) viewModel.getAccessoryAction().getAction()[0];

                if (!viewModel.isFavorite()) {
                    showPushDialog(accessoryItem.item);
                } else {
                    App.getInstance().toggleFavoriteCountry(accessoryItem.item, false);
                }
                // Returning false lets the click go on to onOptionsItemSelected, which handles
                // only the home item.
                return false;
            });
        }
        return true;
    }

    /**
     * Both answers call toggleFavoriteCountry for this country, Yes with true and No with false.
     * Closing the dialog without pressing a button calls neither.
     */
    private void showPushDialog(CountryDetail country) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Benachrichtigungen");
        alert.setMessage("Möchten Sie Push Benachrichtigungen für dieses Land aktivieren? Sie können Push-Mitteilungen in den Informationen unter Benachrichtigungen jederzeit wieder ausschalten.");
        alert.setPositiveButton("Ja",  (dialog, whichButton) -> App.getInstance().toggleFavoriteCountry(country, true));
        alert.setNegativeButton("Nein",  (dialog, whichButton) -> App.getInstance().toggleFavoriteCountry(country, false));
        alert.create().show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.viewModel.getAccessoryAction() == null)
            return super.onPrepareOptionsMenu(menu);

        // Runs decorateMenu again every time the menu is prepared, without attaching listeners;
        // those are attached in onCreateOptionsMenu.
        this.viewModel.getAccessoryAction().getAdapter().decorateMenu(this, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Maps a fragment's type argument to the matching table model. Any other type gives null, and
     * an exception such as one from null arguments or a missing type is caught and also gives
     * null.
     */
    public TableViewModel loadViewModel(Bundle arguments) {
        try {
            String type = arguments.getString("type");

            if (type.equals("countryInfo")) {
                return this.viewModel.infoViewMode;
            }

            if (type.equals("countryTravel")) {
                return this.viewModel.countryTravelViewModel;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStateChange(LoadState state, String message, Throwable error) {
        // Only the NORMAL state acts here; other states leave the header and tabs as they are.
        if (state == LoadState.NORMAL) {
            final ImageView headerImage = findViewById(R.id.country_header);
            // The banner URL is rewritten for screen width and density through imageURL before it
            // is loaded.
            String url = imageURL(this.viewModel.getCountryDetail().bannerURL);
            MyClient.getInstance().loadImage(Uri.parse(url), headerImage);
            if (openNews) {
                // Cleared first, so that later NORMAL states neither switch tabs nor open the
                // detail again.
                openNews = false;
                // Index 2 is the news tab in the addTab order.
                tabHost.setCurrentTab(2);
                if (!newsUrl.equals("")) {
                    Open action = Open.newsDetail(newsUrl, newsId);
                    Intent intent = new Intent(this, action.activity);
                    intent.putExtras(action.bundle);
                    startActivity(intent);
                }
            }
        }
    }

    private View createTabView(final Context context, int text) {
        // Inflated without a parent, because the TabHost attaches the indicator view itself
        // through setIndicator.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_image_overlay, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);
        return view;
    }

    private View createTabViewWithBadge(final Context context, int text, Integer count) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_image_overlay_badge, null);
        // As a side effect this stores the badge in eventsBadge, which updateBadge needs before it
        // does any work.
        eventsBadge = view.findViewById(R.id.badge);
        eventsBadge.setText(String.valueOf(count));
        if (count <= 0) {
            eventsBadge.setVisibility(View.GONE);
        } else {
            eventsBadge.setVisibility(View.VISIBLE);
        }

        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);

        // bringToFront moves the badge to the top of the drawing order inside the tab layout, so
        // the text does not cover it.
        eventsBadge.bringToFront();
        return view;
    }

    private View createTabViewWithBadgeNew(final Context context, int text, Integer count) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_image_overlay_badge_new, null);
        // As a side effect this stores the badge in newsBadge; it shows the same count as the
        // events badge.
        newsBadge = view.findViewById(R.id.badge);
        newsBadge.setText(String.valueOf(count));
        if (count <= 0) {
            newsBadge.setVisibility(View.GONE);
        } else {
            newsBadge.setVisibility(View.VISIBLE);
        }

        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);

        newsBadge.bringToFront();
        return view;
    }

    private TabHost.TabSpec specFor(TabHost tabHost, String tag, int text) {
        View tabIndicator = createTabView(tabHost.getContext(), text);
        return tabHost.newTabSpec(tag).setIndicator(tabIndicator);
    }

    private TabHost.TabSpec specForWithBadge(TabHost tabHost, String tag, int text, Integer count) {
        View tabIndicator = createTabViewWithBadge(tabHost.getContext(), text, count);
        return tabHost.newTabSpec(tag).setIndicator(tabIndicator);
    }

    private TabHost.TabSpec specForWithBadgeNew(TabHost tabHost, String tag, int text, Integer count) {
        View tabIndicator = createTabViewWithBadgeNew(tabHost.getContext(), text, count);
        return tabHost.newTabSpec(tag).setIndicator(tabIndicator);
    }

    public FrameLayout getBannerContainer() {
        return bannerView;
    }

    @Override
    public void onScroll(int listTopY, int stickTopY) {
        // The header follows listTopY, the tab strip follows stickTopY and the banner sits
        // directly below the tab strip. When the two values are equal, nothing is moved and
        // listViewOffset is not updated.
        if (stickTopY == listTopY)
            return;
        imageView.setY(listTopY);
        stickView.setY(stickTopY);
        bannerView.setY(stickTopY + stickView.getHeight());
        listViewOffset = listTopY;
    }

    @Override
    public int getTopOffset() {
        return listViewOffset;
    }

    @Override
    public int getSection() {
        return section;
    }

    @Override
    public void setSection(int section) {
        this.section = section;
    }

    private String imageURL(String url) {
        // Under 600 dp the URL is used unchanged. Otherwise every _@2x marker gets the width and
        // density: at 700 dp and density 2.0 it becomes _768@2x, and at 1280 dp and density 3.0 it
        // becomes _1024@3x.
        int width = bestWidth();
        if (width < 0) {
            return url;
        }
        float density = DisplayHelper.getDensity(this);
        // Density 1.5 keeps its fraction; any other density is truncated to an integer, so 2.75
        // gives 2.
        String densityName = density == 1.5 ? "1.5" : String.valueOf((int) density);
        String widthValue = String.valueOf(width);
        return url.replace("_@2x", "_" + widthValue + "@" + densityName + "x");
    }

    /**
     * Buckets the width in dp: below 600 gives -1, meaning no rewrite; 600 to 800 inclusive gives
     * 768; anything wider gives 1024.
     */
    private int bestWidth() {
        int width = DisplayHelper.getWidthDp(this);
        if (width < 600) {
            return -1;
        }
        if (width <= 800) {
            return 768;
        }
        return 1024;
    }

    private void disableTab(int index) {
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // Both the tab view and its first child, the label, are disabled. The cast requires the
        // root of the indicator to be a RelativeLayout.
        tabHost.getTabWidget().getChildTabViewAt(index).setEnabled(false);
        RelativeLayout tabView = (RelativeLayout) tabHost.getTabWidget().getChildTabViewAt(index);
        View tabLabel = tabView.getChildAt(0);
        tabLabel.setEnabled(false);
    }
}
