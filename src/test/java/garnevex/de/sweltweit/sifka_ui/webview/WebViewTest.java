/*
 * Robolectric tests of FXWebViewActivity and WebViewActivity. No page really loads, so each test
 * calls the WebViewClient kept by the shadow web view itself (onPageFinished,
 * shouldOverrideUrlLoading, onReceivedSslError) and reads the URL the view was last told to load.
 * They cover the favourite star in the FX view's menu, the web view opened from a row of the
 * Open.garnevex() page, link handling inside the view, keeping the followed page across a restart,
 * and the dialog shown on a certificate error. All URLs are built from base().
 */
package garnevex.de.sweltweit.sifka_ui.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import garnevex.de.sweltweit.AppTestBase;
import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpen;

import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.menu;
import static garnevex.de.sweltweit.ListRows.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FX web view with its favourite star and the generic web view.
 */
public class WebViewTest extends AppTestBase {

    @Test
    public void fxWebViewStarTogglesFavouriteWhileOriginalPageShows() throws Exception {
        MainActivity main = startMain();
        String url = base() + "files/pages/fx.html";
        // PerformOpen runs the Open action from main, and startNext picks up the FXWebViewActivity
        // it started. The last argument is the same id later used as the FxLinksFavorite key.
        new PerformOpen(main).run(Open.fxWebView("EUR/CAD", url, null, "currency.CAD_CAN"));
        FXWebViewActivity fx = startNext(main);
        WebView web = fx.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        settle(100);
        // Until onPageFinished reports the opened URL, the menu has no favourite item.
        assertNull(menu(fx).findItem(R.id.action_favorite));

        // Reporting the original URL as finished brings the star in, titled to mark as favourite.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        settle(100);
        assertEquals("Als Favorit markieren", menu(fx).findItem(R.id.action_favorite).getTitle().toString());
        // Each performIdentifierAction toggles the favourite in App, and the item title flips
        // between adding and removing.
        menu(fx).performIdentifierAction(R.id.action_favorite, 0);
        settle(100);
        FxLinksFavorite cad = new FxLinksFavorite("currency.CAD_CAN");
        assertTrue(App.getInstance().getFavoriteFxLinks().contains(cad));
        assertEquals("Favorit entfernen", menu(fx).findItem(R.id.action_favorite).getTitle().toString());
        menu(fx).performIdentifierAction(R.id.action_favorite, 0);
        settle(100);
        assertFalse(App.getInstance().getFavoriteFxLinks().contains(cad));

        // When a different page finishes loading, the star goes away again, so it is offered only
        // while the original page shows.
        shadowOf(web).getWebViewClient().onPageFinished(web, base() + "files/pages/update.html");
        settle(100);
        assertNull(menu(fx).findItem(R.id.action_favorite));
    }

    @Test
    public void webViewLoadsLinkOfGarnevexPage() {
        startMain();
        SecondaryActivity page = start(Open.garnevex(), SecondaryActivity.class);
        // Selecting this row starts WebViewActivity, which loads the row's link on setup.
        select(list(page), "Auslandsgeschäft");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(base() + "files/pages/garnevex_international.html",
                shadowOf((WebView) webView.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Links inside the web view: mail links go to a mail app, PDF links through the document
     * viewer, other links stay in the web view.
     */
    @Test
    public void linksInsideWebView() {
        WebViewActivity activity = start(Open.webView(base() + "files/pages/update.html"), WebViewActivity.class);
        WebView web = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A mailto link is overridden (true) and handed on as ACTION_SENDTO with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:app@musterstadt.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:app@musterstadt.example", mail.getDataString());

        String pdf = base() + "files/docs/merkblatt_usa.pdf";
        // A PDF link is loaded in the same view through the document viewer prefix, with the PDF
        // URL appended as is, without encoding.
        client.shouldOverrideUrlLoading(web, pdf);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + pdf, shadowOf(web).getLastLoadedUrl());

        // An ordinary page loads in the view itself and starts no activity.
        client.shouldOverrideUrlLoading(web, base() + "files/pages/fx.html");
        assertEquals(base() + "files/pages/fx.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void comingBackKeepsThePageTheUserOpened() {
        Open open = Open.webView(base() + "files/pages/update.html");
        // The activity is built from Open's activity class and bundle so that the test holds the
        // controller and can drive the lifecycle.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(application, open.activity).putExtras(open.bundle)).setup();
        WebView web = controller.get().findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base() + "files/pages/fx.html");

        // After a stop and restart the view must show the followed page, not the URL from the
        // intent.
        controller.pause().stop().restart().start().resume();
        assertEquals(base() + "files/pages/fx.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void certificateErrorIsNeverProceeded() {
        WebViewActivity activity = start(Open.webView(base() + "files/pages/update.html"), WebViewActivity.class);
        WebView web = activity.findViewById(R.id.webview);
        // A one-element array lets the anonymous handler record whether proceed was called.
        boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        // The SslError is passed as null. The client shows an alert dialog, and even after its
        // positive button is clicked the handler's proceed must not be called.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(proceeded[0]);
    }
}
