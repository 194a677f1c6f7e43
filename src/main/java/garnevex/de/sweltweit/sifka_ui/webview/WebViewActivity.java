/*
 * Shows a WebContent, passed in the "webContent" extra, inside a WebView. onCreate sets up the
 * layout, the web settings and a WebViewClient; onStart reads the extra and loads it only when the
 * view has no page yet. The client keeps navigation inside the view, hands mailto links to another
 * app, and sends PDF links through the Google Docs viewer. It retries PDF loads that finish with
 * empty content and answers HTTP auth for the content host with app credentials. Subclasses learn
 * about completed or failed loads through webViewFinishedLoading, and the menu offers sharing the
 * unwrapped link.
 */
package garnevex.de.sweltweit.sifka_ui.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.support.ActivityHelper;

public class WebViewActivity extends AppCompatActivity {
    private final static String TAG = "WebViewActivity";

    private WebView myWebView;
    private ProgressBar progressBar;
    protected WebContent webContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Add back button to the Activity's title bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.activity_indiator);
        progressBar.setVisibility(View.INVISIBLE);

        myWebView = findViewById(R.id.webview);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setGeolocationDatabasePath( getFilesDir().getPath() );
        // Together with the wide viewport setting, this lets pages laid out for desktop widths
        // start zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Keeps navigation inside the WebView and tracks loading state
        myWebView.setWebViewClient(new WebViewClient() {

            private boolean failed = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // ACTION_SENDTO hands the address to a mail app; startActivity throws
                // ActivityNotFoundException if no app can handle it.
                if(url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // for PDF-open the link in google doc in your webView itself
                    if (url.contains(".pdf") && !url.startsWith("https://docs.google.com")) {
                        url = "https://docs.google.com/gview?embedded=true&url=" + url;
                    }
                    Log.e("LOAD", "URL");
                    // Returning true after loading the URL ourselves means every non-mailto link
                    // stays in this WebView rather than opening a browser.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                this.failed = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A content height of zero after a PDF load means nothing rendered. A raw PDF URL
                // is retried through the viewer, and an empty viewer page is reloaded as is.
                if (view.getContentHeight() == 0 && url.contains(".pdf") && !url.startsWith("https://docs.google.com")) {
                    Log.e("RELOAD", "RELOAD NO GOOGLE -> " + "https://docs.google.com/gview?embedded=true&url=" + url);
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                } else if (view.getContentHeight() == 0 && url.contains(".pdf")) {
                    Log.e("RELOAD", "RELOAD GOOGLE -> " + url);
                    view.loadUrl(url);
                } else {
                    Log.e("RELOAD", "Title = " + view.getTitle());
                    Log.e("RELOAD", "Content Height = " + view.getContentHeight());
                    Log.e("RELOAD", "NO RELOAD -> " + url);

                    // Reached only when no reload was started, so subclasses and the progress bar
                    // react only to a load that produced content.
                    webViewFinishedLoading(url);

                    progressBar.setVisibility(View.INVISIBLE);

                    // Without a supplied title, the page's own title replaces whatever onStart
                    // set.
                    if (webContent.title == null) {
                        updateTitle(view.getTitle());
                    }
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
                // Credentials go only to the host of the unwrapped content URL; any other host
                // gets the default handling, which cancels the request.
                if (isContentHost(host)) {
                    handler.proceed(App.credentials.getUserName(), App.credentials.getPassword());
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                this.failed = true;
                progressBar.setVisibility(View.INVISIBLE);
                // A failed load is also reported as finished, so subclasses can update their state
                // for the URL the view now holds.
                webViewFinishedLoading(view.getUrl());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                this.failed = true;
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(R.string.ssl_error_title)
                        .setMessage(R.string.ssl_error_message);

                // The dialog cannot be closed with back or an outside tap, so the user has to
                // choose one of the two buttons.
                builder.setCancelable(false);

                builder.setPositiveButton(R.string.ssl_error_trust, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton(R.string.ssl_error_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        // Besides cancelling the request, this button closes the screen.
                        WebViewActivity.this.finish();
                    }
                });

                builder.show();
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bundle extras = getIntent().getExtras();
        // The extra is read again on every start, so webContent is set before any load callback or
        // menu code reads it.
        this.webContent = extras.getParcelable("webContent");
        // Coming back to the screen keeps the page the user navigated to.
        if (myWebView.getUrl() == null) {
            loadContent(this.webContent);
            updateTitle(this.webContent.title);
        }
    }

    //Detect when the back button is pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        WebView mywebview = findViewById(R.id.webview);
        // Back first steps through the WebView's own history; only when none is left does the
        // default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mywebview.canGoBack()) {
            mywebview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadContent(WebContent webContent) {
        // String.valueOf turns a null URL into the text "null" instead of passing null to loadUrl.
        this.myWebView.loadUrl(String.valueOf(webContent.url));
    }

    private boolean isContentHost(String host) {
        if (host == null || webContent == null || webContent.url == null) {
            return false;
        }
        String contentUrl = webContent.url.replace("https://docs.google.com/gview?embedded=true&url=", "");
        String contentHost = Uri.parse(contentUrl).getHost();
        return contentHost != null && host.equalsIgnoreCase(contentHost);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //Necessary for the back button in the Activity's title bar.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate; finishing returns to the previous screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Creates the menu item that allows sharing the article link in other apps.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
        // The shared text is the original link without the viewer prefix, followed by a blank line
        // and the disclaimer string.
        String messageText = webContent.url
                .replace("https://docs.google.com/gview?embedded=true&url=", "") + "\n\n" + SifkaResources.getStringById(R.string.share_disclaimer);

        //Configure the share intent for the web page link
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
        shareIntent.setType("text/plain");
        shareActionProvider.setShareIntent(shareIntent);

        return true;
    }

    private void updateTitle(final String text) {
        ActivityHelper.setTitle(this, getSupportActionBar(), text);
    }

    /**
     * Empty by default. It is called from onPageFinished when no reload was started, and from
     * onReceivedError with the view's current URL.
     */
    protected void webViewFinishedLoading(String url) {
    }

    protected void webViewStartedLoading(String url) {
    }
}
