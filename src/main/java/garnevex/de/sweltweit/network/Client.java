/*
 * Wraps one Retrofit-generated Api and hands out unexecuted Calls, so each caller chooses whether
 * to execute or enqueue them and gets its callbacks on the main thread. All requests share the
 * OkHttpClient from MyClient, and the Gson passed in decodes every body. The only state is blz,
 * which the blz-less Garnevex, news, events, inbox and rates calls read each time they are called,
 * so setBlz has to run before them. Country, alarm, user and detail calls take their keys as
 * arguments and do not touch blz.
 */
package garnevex.de.sweltweit.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.model.AlarmResponse;
import garnevex.de.sweltweit.model.BusinessPartnerSearchDetail;
import garnevex.de.sweltweit.model.BusinessPartnerSearchResult;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.model.EventDetail;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.InboxMessageDetail;
import garnevex.de.sweltweit.model.Inquiry;
import garnevex.de.sweltweit.model.News;
import garnevex.de.sweltweit.model.NewsDetail;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.ProfileSaveResponse;
import garnevex.de.sweltweit.model.RemoteNotificationToken;
import garnevex.de.sweltweit.model.SurveyModel;
import garnevex.de.sweltweit.model.UserId;
import garnevex.de.sweltweit.model.Version;
import garnevex.de.sweltweit.model.fxlinks.FxLinks;
import garnevex.de.sweltweit.sifka_logic.App;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app backend at the system property sweltweit.api.url (default App.BASE_URL). The BLZ set
 * with setBlz scopes the Garnevex calls; detail calls take the full URL the server handed out.
 */
public class Client {

    /**
     * Built once in the constructor and never replaced, so every Call comes from the same Retrofit
     * setup.
     */
    private final Api api;
    /**
     * Null until setBlz runs; read when a request is built, so a later setBlz changes only the
     * Calls made after it.
     */
    private String blz;

    public Client(Gson gson) {
        // Retrofit requires the base URL to end in "/", and the relative paths of Api such as
        // "versions" are resolved against it.
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("sweltweit.api.url", App.BASE_URL))
                .client(MyClient.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks run on the main thread, as Retrofit hands them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    public void setBlz(String blz) {
        this.blz = blz;
    }

    public Call<List<Version>> getVersions() {
        return api.getVersions();
    }

    /**
     * Uses the given blz for this one request; the stored blz is neither used nor changed.
     */
    public Call<Garnevex> getGarnevex(String blz) {
        return api.getGarnevex(blz);
    }

    public Call<Garnevex> getGarnevex() {
        return api.getGarnevex(blz);
    }

    public Call<List<News>> getNews() {
        return api.getNews(blz);
    }

    public Call<List<Event>> getEvents() {
        return api.getEvents(blz);
    }

    /**
     * delayed is always sent as delayed=true or delayed=false.
     */
    public Call<List<InboxMessage>> getInbox(boolean delayed) {
        return api.getInbox(blz, delayed);
    }

    public Call<FxLinks> getFxLinks() {
        return api.getFxLinks(blz);
    }

    public Call<List<Country>> getCountries() {
        return api.getCountries();
    }

    public Call<CountryDetail> getCountry(String iso) {
        return api.getCountry(iso);
    }

    public Call<List<News>> getCountryNews(String iso) {
        return api.getCountryNews(iso);
    }

    public Call<List<Event>> getCountryEvent(String iso) {
        return api.getCountryEvent(iso);
    }

    public Call<BusinessPartnerSearchResult> getCountryBusinessPartner(String iso) {
        return api.getCountryBusinessPartner(iso);
    }

    public Call<BusinessPartnerSearchDetail> getBusinessPartnerDetail(String id) {
        return api.getBusinessPartnerDetail(id);
    }

    /**
     * Same name as getNews() but a different request: the URL is used as it is, or resolved
     * against the base URL if relative, and the result is one detail object.
     */
    public Call<NewsDetail> getNews(String url) {
        return api.getNewsDetail(url);
    }

    public Call<EventDetail> getEvent(String url) {
        return api.getEvent(url);
    }

    public Call<InboxMessageDetail> getInboxMessage(String url) {
        return api.getInboxMessage(url);
    }

    /**
     * Returns the raw body without conversion; the caller has to read and close the ResponseBody
     * to free the connection.
     */
    public Call<ResponseBody> download(String url) {
        return api.download(url);
    }

    /**
     * The two primitive flags are boxed, so both are always sent; only a null text drops the
     * search parameter.
     */
    public Call<List<GarnevexShort>> getFilteredGarnevex(String text, boolean participating, boolean isLeasing) {
        return api.getFilteredGarnevex(text, participating, isLeasing);
    }

    /**
     * Null query values are left out by Retrofit, so this requests garnevex?participating=true
     * with no search or leasing filter.
     */
    public Call<List<GarnevexShort>> getParticipatingSparkassen() {
        return api.getFilteredGarnevex(null, true, null);
    }

    /**
     * until is sent exactly as given, with no date formatting here.
     */
    public Call<ArrayList<SurveyModel>> getSurveysFiltered(String blz, String until) {
        return api.getSurveysFiltered(blz, until);
    }

    public Call<ResponseBody> staticPage(String versionMinor, String page) {
        return api.staticPage(versionMinor, page);
    }

    public Call<ArrayList<AlarmResponse>> getAlarmsByUserId(String userId) {
        return api.getAlarmsByUserId(userId);
    }

    public Call<AlarmResponse> getAlarm(String id) {
        return api.getAlarm(id);
    }

    /**
     * Gson writes the map as one JSON object, each key becoming a field of the request body.
     */
    public Call<AlarmResponse> createAlarm(Map<String, Object> params) {
        return api.createAlarm(params);
    }

    public Call<AlarmResponse> updateAlarm(String id, Map<String, Object> params) {
        return api.updateAlarm(id, params);
    }

    public Call<Void> deleteAlarm(String id) {
        return api.deleteAlarm(id);
    }

    /**
     * A POST with no body; only the id in the path tells the server which alarm was seen.
     */
    public Call<Void> seenAlarm(String id) {
        return api.seenAlarm(id);
    }

    /**
     * userId is null on the first save; the server then creates the user.
     */
    public Call<ProfileSaveResponse> updateProfile(Profile profile, String userId) {
        return api.updateProfile(profile, userId);
    }

    public Call<Void> sendInquiry(Inquiry inquiry) {
        return api.sendInquiry(inquiry);
    }

    /**
     * Only the id string of userId goes into the path, while the profile travels as the JSON body.
     */
    public Call<Void> resendValidationCode(UserId userId, Profile profile) {
        return api.resendValidationCode(userId.id, profile);
    }

    /**
     * The code goes into the query string, not a body, e.g. users/42/validation?code=1234.
     */
    public Call<Void> validateCode(UserId userId, String code) {
        return api.validateCode(userId.id, code);
    }

    public Call<Void> registerRemoteToken(RemoteNotificationToken token) {
        return api.registerRemoteToken(token);
    }

    /**
     * Retrofit builds the implementation of this interface at runtime from the annotations; the
     * private access keeps callers on the wrapper methods of Client.
     */
    private interface Api {
        @GET("versions")
        Call<List<Version>> getVersions();

        @GET("garnevex/{blz}")
        Call<Garnevex> getGarnevex(@Path("blz") String blz);

        @GET("{blz}/news")
        Call<List<News>> getNews(@Path("blz") String blz);

        @GET("{blz}/dates")
        Call<List<Event>> getEvents(@Path("blz") String blz);

        @GET("{blz}/inbox")
        Call<List<InboxMessage>> getInbox(@Path("blz") String blz, @Query("delayed") boolean delayed);

        @GET("{blz}/rates")
        Call<FxLinks> getFxLinks(@Path("blz") String blz);

        @GET("countries")
        Call<List<Country>> getCountries();

        @GET("countries/{iso}")
        Call<CountryDetail> getCountry(@Path("iso") String iso);

        @GET("countries/{iso}/news")
        Call<List<News>> getCountryNews(@Path("iso") String iso);

        @GET("countries/{iso}/dates")
        Call<List<Event>> getCountryEvent(@Path("iso") String iso);

        @GET("countries/{iso}/bpsearch")
        Call<BusinessPartnerSearchResult> getCountryBusinessPartner(@Path("iso") String iso);

        @GET("bpsearch/{id}")
        Call<BusinessPartnerSearchDetail> getBusinessPartnerDetail(@Path("id") String id);

        @GET
        Call<NewsDetail> getNewsDetail(@Url String url);

        @GET
        Call<EventDetail> getEvent(@Url String url);

        @GET
        Call<InboxMessageDetail> getInboxMessage(@Url String url);

        @GET
        Call<ResponseBody> download(@Url String url);

        /**
         * Boolean rather than boolean, so that null can leave a filter out of the query.
         */
        @GET("garnevex")
        Call<List<GarnevexShort>> getFilteredGarnevex(@Query("search") String text,
                                                      @Query("participating") Boolean participating,
                                                      @Query("leasing") Boolean isLeasing);

        @GET("surveys")
        Call<ArrayList<SurveyModel>> getSurveysFiltered(@Query("blz") String blz, @Query("until") String until);

        @GET("static/{version}/{page}")
        Call<ResponseBody> staticPage(@Path("version") String versionMinor, @Path("page") String page);

        @GET("alarms")
        Call<ArrayList<AlarmResponse>> getAlarmsByUserId(@Query("userId") String userId);

        @GET("alarms/{id}")
        Call<AlarmResponse> getAlarm(@Path("id") String id);

        @POST("alarms")
        Call<AlarmResponse> createAlarm(@Body Map<String, Object> params);

        @PUT("alarms/{id}")
        Call<AlarmResponse> updateAlarm(@Path("id") String id, @Body Map<String, Object> params);

        @DELETE("alarms/{id}")
        Call<Void> deleteAlarm(@Path("id") String id);

        @POST("alarms/{id}/seen")
        Call<Void> seenAlarm(@Path("id") String id);

        /**
         * A null userId leaves the id parameter out of the query entirely.
         */
        @POST("users")
        Call<ProfileSaveResponse> updateProfile(@Body Profile profile, @Query("id") String userId);

        @POST("inquiries")
        Call<Void> sendInquiry(@Body Inquiry inquiry);

        @POST("users/{id}/resend")
        Call<Void> resendValidationCode(@Path("id") String userId, @Body Profile profile);

        @POST("users/{id}/validation")
        Call<Void> validateCode(@Path("id") String userId, @Query("code") String code);

        @POST("tokens")
        Call<Void> registerRemoteToken(@Body RemoteNotificationToken token);
    }
}
