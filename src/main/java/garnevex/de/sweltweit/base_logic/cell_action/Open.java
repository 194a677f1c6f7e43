/*
 * Builds navigation requests: each static factory pairs a target activity class with a Bundle of
 * string-keyed extras, and most of them set a "type" key that picks the content shown by a shared
 * target such as SecondaryActivity. Model objects like reports, centers and profiles are turned
 * into JSON strings with App.gson(), while lists, web content and coordinates go in as
 * Parcelables. The private constructor is reached only through the factories or CREATOR, so every
 * instance has one of these shapes. Because Open is Parcelable, it can travel through Android
 * parcels, provided writeToParcel and createFromParcel keep the same field order.
 */
package garnevex.de.sweltweit.base_logic.cell_action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import java.util.ArrayList;

import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.model.Coordinate;
import garnevex.de.sweltweit.model.CountryGermanCenter;
import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.SolutionChecklist;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectMoreList;
import garnevex.de.sweltweit.sifka_logic.select_more.SelectVideoList;
import garnevex.de.sweltweit.sifka_ui.AssignmentActivity;
import garnevex.de.sweltweit.sifka_ui.ChecklistActivity;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import garnevex.de.sweltweit.sifka_ui.CurrencyItemListActivity;
import garnevex.de.sweltweit.sifka_ui.NotificationsSettingsActivity;
import garnevex.de.sweltweit.sifka_ui.PDFActivity;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.current_issues.CurrentIssuesActivity;
import garnevex.de.sweltweit.sifka_ui.form.FormActivity;
import garnevex.de.sweltweit.sifka_ui.mapView.MapsActivity;
import garnevex.de.sweltweit.sifka_ui.video_player.VideoActivity;
import garnevex.de.sweltweit.sifka_ui.webview.FXWebViewActivity;
import garnevex.de.sweltweit.sifka_ui.webview.WebContent;
import garnevex.de.sweltweit.sifka_ui.webview.WebViewActivity;

public class Open implements CellAction, Parcelable {

    /**
     * Raw Class of the activity to launch; writeToParcel stores it with writeSerializable, which
     * works because java.lang.Class implements Serializable.
     */
    public final Class activity;
    /**
     * Extras keyed by plain strings; a reader must use exactly the keys and value kinds that the
     * chosen factory wrote, since nothing here checks them.
     */
    public final Bundle bundle;

    /**
     * Stores id and title unchecked; Bundle.putString accepts null values, so a null argument is
     * kept as a null entry rather than being skipped.
     */
    public static Open sulutions(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putString("type", "solutions");

        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The title is built by concatenation, so countryName "Chile" gives "S-Lösungen Chile", and a
     * null countryName gives "S-Lösungen null".
     */
    public static Open sulutionsCountry(String countryName, String iso) {
        Bundle bundle = new Bundle();
        bundle.putString("iso", iso);
        bundle.putString("title", "S-Lösungen " + countryName);
        bundle.putString("type", "solutionsCountry");

        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The type key is always set, but URL and id are written only when non-null, so a reader may
     * find either key absent rather than mapped to null.
     */
    public static Open newsDetail(String newsURL, String newid) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "newsDetails");
        if (newsURL != null) {
            bundle.putString("newsURL", newsURL);
        }
        if (newid != null) {
            bundle.putString("newsId", newid);
        }
        return new Open(SecondaryActivity.class, bundle);
    }
    /**
     * Unlike most factories, this one targets MainActivity instead of SecondaryActivity.
     */
    public static Open fxLinks() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "fxlinks");

        return new Open(MainActivity.class, bundle);
    }

    /**
     * The argument is stored under "type", not "id", so the caller supplies the type string
     * directly.
     */
    public static Open currentIssues(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", id);

        return new Open(CurrentIssuesActivity.class, bundle);
    }

    /**
     * Delegates with a null id, so the bundle gets only the "type" key.
     */
    public static Open list(String type) {
        return list(type, null);
    }

    /**
     * id is boxed so that null can mean no id; a reader calling getInt on the missing key gets
     * 0.
     */
    public static Open list(String type, Integer id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The boxed id is unboxed by putInt only after this check; unboxing a null Integer would
        // throw NullPointerException.
        if (id != null) {
            bundle.putInt("id", id);
        }

        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The id argument is stored under "countryIso", and only when non-null.
     */
    public static Open countryNews(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryNews");
        if (id != null) {
            bundle.putString("countryIso", id);
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Only a non-null eventURL is stored; the type key is always present.
     */
    public static Open eventDetail(String eventURL) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "eventDetails");
        if (eventURL != null) {
            bundle.putString("eventURL", eventURL);
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The whole array becomes one JSON string. countryIso is written even when iso is null, while
     * the centers key is omitted for a null array.
     */
    public static Open countryGermanCenters(CountryGermanCenter[] centers, String iso) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryGermanCenters");
        bundle.putString("countryIso", iso);
        if (centers != null) {
            bundle.putString("countryGermanCenters", App.gson().toJson(centers));
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * A single center is serialized as one JSON object string; a null center leaves the key
     * absent.
     */
    public static Open countryGermanCenter(CountryGermanCenter center) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryGermanCenter");
        if (center != null) {
            bundle.putString("countryGermanCenter", App.gson().toJson(center));
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Both keys are written unconditionally, so a null iso is stored as a null entry.
     */
    public static Open businessPartnerSearch(String iso) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryBusinessPartner");
        bundle.putString("countryIso", iso);
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The search id and country iso are both stored without null checks, next to the fixed type
     * string.
     */
    public static Open businessPartnerSearchDetail(String id, String iso) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "businessPartnerSearchDetail");
        bundle.putString("businessPartnerSearchId", id);
        bundle.putString("countryIso", iso);
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Targets FormActivity; the body argument is stored under "inquiryText" and the name under
     * "countryName".
     */
    public static Open businessPartnerInquiry(String name, String iso, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryInquiry");
        bundle.putString("inquiryText", body);
        bundle.putString("countryName", name);
        bundle.putString("countryIso", iso);
        return new Open(FormActivity.class, bundle);
    }

    /**
     * The report is stored as JSON only when non-null; countryIso is always written.
     */
    public static Open countryReport(CountryReport report, String iso) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryReport");
        bundle.putString("countryIso", iso);
        if (report != null) {
            bundle.putString("countryReport", App.gson().toJson(report));
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    public static Open termsOfService() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "termsOfService");
        return new Open(SecondaryActivity.class, bundle);
    }


    /**
     * Returns an empty bundle with no type key, so the target activity alone identifies the
     * screen.
     */
    public static Open notificationsSettings() {
        Bundle bundle = new Bundle();
        return new Open(NotificationsSettingsActivity.class, bundle);
    }

    public static Open aboutTheApp() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "aboutTheApp");
        return new Open(SecondaryActivity.class, bundle);
    }

    public static Open privacy() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "privacy");
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Targets AssignmentActivity, with only the type key set.
     */
    public static Open changeGarnevex() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "changeGarnevex");
        return new Open(AssignmentActivity.class, bundle);
    }

    /**
     * Same pattern as countryReport: the risk is stored as JSON only when non-null, and the iso is
     * always written.
     */
    public static Open countryRiskReport(
            CountryRisk risk,
            String iso
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryRiskReport");
        bundle.putString("countryIso", iso);
        if (risk != null) {
            bundle.putString("countryRiskReport", App.gson().toJson(risk));
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Takes the same CountryReport model as countryReport but uses a different type and key,
     * "countryGuideReport", so the two screens stay distinct.
     */
    public static Open countryInterculturalGuide(
            CountryReport report,
            String iso
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryGuideReport");
        bundle.putString("countryIso", iso);
        if (report != null) {
            bundle.putString("countryGuideReport", App.gson().toJson(report));
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The services array is stored as a plain string array, not as JSON, and only when non-null.
     */
    public static Open countryServices(
            String[] services,
            String iso
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "countryServices");
        bundle.putString("countryIso", iso);
        if (services != null) {
            bundle.putStringArray("countryServices", services);
        }
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Targets CurrencyItemListActivity, setting only the type key.
     */
    public static Open currencyList() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "currencyList");
        return new Open(CurrencyItemListActivity.class, bundle);

    }

    /**
     * videoURL is stored without a null check, unlike the optional URLs in the news and event
     * factories.
     */
    public static Open video(String videoURL) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "video");
        bundle.putString("videoURL", videoURL);
        return new Open(VideoActivity.class, bundle);
    }

    /**
     * Packs title, url and description into a WebContent Parcelable and stores fxKey beside it.
     * The type is "webview", as in webView, but the target is FXWebViewActivity.
     */
    public static Open fxWebView(String title, String url, String description, String fxKey) {
        WebContent webContent = new WebContent(title, url, description);

        Bundle bundle = new Bundle();
        bundle.putString("type", "webview");
        bundle.putParcelable("webContent", webContent);
        bundle.putString("fxKey", fxKey);

        return new Open(FXWebViewActivity.class, bundle);
    }

    /**
     * Resolves the string resource through SifkaResources when the action is built, not when it is
     * opened, and passes a null description.
     */
    public static Open fxWebView(@StringRes int titleId, String url, String fxKey) {
        return fxWebView(SifkaResources.getStringById(titleId), url, null, fxKey);
    }
    /**
     * Delegates with a null description.
     */
    public static Open fxWebView(String title, String url, String fxKey) {
        return fxWebView(title, url, null, fxKey);
    }

    /**
     * The title ends up in two places, directly in the bundle and inside the WebContent; the
     * target is WebViewActivity with type "riskLink".
     */
    public static Open riskLink(String title, String url, String description, String countryName) {
        WebContent webContent = new WebContent(title, url, description);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", "riskLink");
        bundle.putString("countryName", countryName);
        bundle.putParcelable("webContent", webContent);

        return new Open(WebViewActivity.class, bundle);
    }

    /**
     * The id is a primitive int, so it is always written, unlike in list(). The checklist goes in
     * as a ParcelableArrayList, which requires SolutionChecklist to be Parcelable.
     */
    public static Open checklist(ArrayList<SolutionChecklist> checklist, String title, String name, int id, String notiz) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "checklist");
        bundle.putString("name", name);
        bundle.putString("title", title);
        bundle.putString("notiz", notiz);
        bundle.putInt("id", id);
        bundle.putParcelableArrayList("checklist", checklist);

        return new Open(ChecklistActivity.class, bundle);
    }

    /**
     * Base webView overload that the other webView factories call; it stores only the type and the
     * WebContent.
     */
    public static Open webView(String title, String url, String description) {
        WebContent webContent = new WebContent(title, url, description);

        Bundle bundle = new Bundle();
        bundle.putString("type", "webview");
        bundle.putParcelable("webContent", webContent);

        return new Open(WebViewActivity.class, bundle);
    }

    /**
     * Both title and description are null inside the resulting WebContent.
     */
    public static Open webView(String url) {
        return webView(null, url, null);
    }

    /**
     * Stores url and title as plain strings rather than in a WebContent, targeting PDFActivity.
     */
    public static Open pdf(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "pdf");
        bundle.putString("url", url);
        bundle.putString("title", title);

        return new Open(PDFActivity.class, bundle);
    }




    /**
     * Delegates with a null title and keeps the description.
     */
    public static Open webView(String url, String description) {
        return webView(null, url, description);
    }
    /**
     * The title resource is resolved when the action is built; the description is null.
     */
    public static Open webView(@StringRes int titleId, String url) {
        return webView(SifkaResources.getStringById(titleId), url, null);
    }

    /**
     * Targets FormActivity with only the type key.
     */
    public static Open profile(){
        Bundle bundle = new Bundle();
        bundle.putString("type", "profile");

        return new Open(FormActivity.class, bundle);
    }

    /**
     * The profile is serialized without a null check; Gson turns a null profile into the string
     * "null".
     */
    public static Open saveProfile(Profile profile){
        Bundle bundle = new Bundle();
        bundle.putString("type", "saveProfile");
        bundle.putString("profile", App.gson().toJson(profile));

        return new Open(FormActivity.class, bundle);
    }

    /**
     * Declared to return CellAction rather than Open. It sets "fragmentType" in addition to the
     * usual type key.
     */
    public static CellAction inbox() {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", "InboxListFragment");
        bundle.putString("type", "inbox");
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Reads message.url directly, so a null message throws NullPointerException when the action is
     * built.
     */
    public static CellAction inboxMessageDetails(InboxMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "inboxDetail");
        bundle.putString("url", message.url);
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * The address array is always stored; the coordinate is added as a Parcelable only when
     * non-null.
     */
    public static Open mapsView(String[] address, Coordinate coordinate) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "mapsView");
        bundle.putStringArray("address", address);
        if(coordinate != null){
            bundle.putParcelable("coordinate", coordinate);
        }

        return new Open(MapsActivity.class, bundle);
    }

    /**
     * trackingName is always written; the list Parcelable is added only when non-null.
     */
    public static Open selectMore(SelectMoreList list, String trackingName) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "selectMore");
        bundle.putString("trackingName", trackingName);

        if(list != null) {
            bundle.putParcelable("list", list);
        }

        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Same shape as selectMore, but with type "selectVideo" and a SelectVideoList.
     */
    public static Open selectVideo(SelectVideoList list, String trackingName) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "selectVideo");
        bundle.putString("trackingName", trackingName);

        if(list != null) {
            bundle.putParcelable("list", list);
        }

        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Sets no type key; CountryActivity reads name, iso and the always-present boolean openNews.
     */
    public static Open country(String name, String iso, boolean openNews) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("iso", iso);
        bundle.putBoolean("openNews", openNews);
        return new Open(CountryActivity.class, bundle);
    }

    /**
     * Like country, with url and id added unconditionally.
     */
    public static Open countryWithNews(String name, String iso, boolean openNews, String url, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("iso", iso);
        bundle.putBoolean("openNews", openNews);
        bundle.putString("url", url);
        bundle.putString("id", id);
        return new Open(CountryActivity.class, bundle);
    }

    /**
     * Targets SecondaryActivity with only the type key set.
     */
    public static Open garnevex() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "garnevex");
        return new Open(SecondaryActivity.class, bundle);
    }

    /**
     * Stores both references as given, so later changes to the passed Bundle would show through
     * this action.
     */
    private Open(Class activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    /**
     * Every Open is enabled, whatever its target or extras.
     */
    @Override
    public Boolean isEnabled() { return true; }

    /**
     * Returning 0 flags no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (class first, then bundle) must match the read order in
        // createFromParcel; swapping either side would misread the parcel.
        dest.writeSerializable(activity);
        dest.writeBundle(bundle);
    }

    /**
     * Android finds this creator through the public static field named CREATOR when it unparcels
     * an Open.
     */
    public static final Parcelable.Creator<Open> CREATOR
            = new Parcelable.Creator<Open>() {
        @Override
        public Open createFromParcel(Parcel in) {
            // The class is read first and cast back to a raw Class. The bundle is read with Open's
            // class loader so that the Parcelables inside it, such as WebContent or Coordinate,
            // can be rebuilt from the app's classes.
            return new Open((Class)in.readSerializable(), in.readBundle(Open.class.getClassLoader()));
        }

        @Override
        public Open[] newArray(int size) {
            // Returns an array of the requested size with every element null, as Parcelable array
            // creation expects.
            return new Open[size];
        }
    };
}
