/*
 * Loads static HTML pages into view models, showing a local copy first and a server copy once it
 * arrives. Each load method builds a view model, fills it from storage or a bundled asset, marks
 * it LOADING and starts an asynchronous request through the client. The callback either shows and
 * caches the new body, or falls back to the local copy with an ERROR state. prefetchFromServer
 * only refreshes the cache, and every request is keyed by the app version cut to its first two
 * parts.
 */
package garnevex.de.sweltweit.service_layer.terms_content;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.sifka_logic.termsOfUse.IntroTermsOfUseViewModel;
import garnevex.de.sweltweit.sifka_logic.termsOfUse.PrivacyTermsViewModel;
import garnevex.de.sweltweit.sifka_logic.termsOfUse.TermsViewModel;
import garnevex.de.sweltweit.storage.DictionaryStorage;

public class StaticWebContentService {

    /**
     * Each constant's string is at once the URL segment sent to the server, the storage key and
     * the asset's base name, e.g. PRIVACY uses "privacy" and "privacy.html".
     */
    public enum Pages {
        ABOUT("about"), PRIVACY("privacy"), TERMS_OF_USE("termsofuse"), INTRO_TERMS_OF_USE("introterms");
        private final String name;
        Pages(String name) {
            this.name = name;
        }
        @Override
        public String toString() {
            return name;
        }
    }

    private final Context context;
    private final Client client;
    private final DictionaryStorage storage;
    private final String version;

    public StaticWebContentService(Context context, Client client, DictionaryStorage storage, String version) {
        this.context = context;
        this.client = client;
        this.storage = storage;
        this.version = version;
    }

    /**
     * Passes 0 as the description resource, so no description is given.
     */
    public TermsViewModel load(Pages page, @StringRes int title) {
        return load(page, title,0);
    }
    public TermsViewModel load(final Pages page, @StringRes int title, @StringRes int description) {
        final TermsViewModel viewModel = new TermsViewModel(title, description, page);

        fetchFromServer(viewModel, page);

        // Returned before the request finishes; callers must observe it for the later content and
        // state changes.
        return viewModel;
    }

    public PrivacyTermsViewModel loadPrivacy(@StringRes int title, @StringRes int description) {
        final PrivacyTermsViewModel viewModel = new PrivacyTermsViewModel(title, description, Pages.PRIVACY);

        fetchFromServer(viewModel, Pages.PRIVACY);

        return viewModel;
    }

    /**
     * Unlike the other loaders, the caller picks the page here and no description resource is
     * passed.
     */
    public IntroTermsOfUseViewModel loadIntro(Pages page, @StringRes int title) {
        final IntroTermsOfUseViewModel viewModel = new IntroTermsOfUseViewModel(title);

        fetchFromServer(viewModel, page);

        return viewModel;
    }

    public void prefetchFromServer(final Pages page) {

        client.staticPage(versionMinor(), page.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Status 2xx and 3xx count as success; any other code or a failed body read leaves
                // the cache as it was and touches no view model.
                if (response.code() >= 200 && response.code() < 400) {
                    try {
                        cacheContent(page, response.body().string());
                    } catch (IOException e) {
                        // This is fetchFromServer pre-fetch, it's important that we don't update the UI.
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This failure isn't the end of the world and doesn't affect the UI.
            }
        });
    }

    private void fetchFromServer(final TableViewModel<String> viewModel, final Pages page) {

        // Load cached version while fetching
        viewModel.setContent(loadContent(page));
        viewModel.setLoadState(LoadState.LOADING);

        client.staticPage(versionMinor(), page.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 200 && response.code() < 400) {
                    try {
                        String content = response.body().string();
                        viewModel.setContent(content);
                        viewModel.setLoadState(LoadState.NORMAL);
                        // Caching after display means the next load, or a later failure, shows
                        // this body instead of the asset.
                        cacheContent(page, content);
                    } catch (IOException e) {
                        failRecovery(viewModel, page);
                    }
                } else {
                    failRecovery(viewModel, page);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failRecovery(viewModel, page);
            }
        });
    }

    /**
     * Shows the best local copy, which may be earlier server content or the bundled asset, and
     * sets ERROR so the UI can signal the failed refresh.
     */
    private void failRecovery(TableViewModel<String> viewModel, Pages page) {
        viewModel.setContent(loadContent(page));
        viewModel.setLoadState(LoadState.ERROR);
    }

    /**
     * Storage wins; on a miss the asset is read and written to storage, so later misses skip the
     * asset read.
     */
    private String loadContent(Pages page) {
        String content = this.storage.get(page.toString());
        if (content == null) {
            content = loadTextFileFromAssets(page.toString() + ".html");
            this.storage.set(page.toString(), content);
        }
        return content;
    }

    private void cacheContent(Pages page, String content) {
        this.storage.set(page.toString(), content);
    }

    @Nullable
    private String loadTextFileFromAssets(String filename) {
        try (InputStream streamIn = this.context.getAssets().open(filename)) {
            InputStreamReader inputStreamReader = new InputStreamReader(streamIn);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            String html = "";

            // Each line is re-terminated with "\n", so the result ends with a newline; an empty
            // file gives "" and a file that cannot be opened gives null.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
                html = stringBuilder.toString();
            }

            return html;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the first two dot-separated parts, e.g. "3.7.12" splits to ["3","7","12"], is cut to
     * ["3","7"] and joined as "3.7"; the version needs at least two parts, since copyOf pads
     * missing slots with null.
     */
    private String versionMinor() {
        // foo.bar.baz
        String[] components = TextUtils.split(version, "\\.");
        // foo.bar
        components = Arrays.copyOf(components, 2);
        return TextUtils.join(".", components);
    }
}
