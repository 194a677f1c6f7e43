package garnevex.de.sweltweit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;

import static garnevex.de.sweltweit.ListRows.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone link in a news text (issue 9, 1): the list's performer asks for the call permission and
 * places the call once it is granted.
 */
public class NewsLinkTest extends AppTestBase {

    @Test
    public void telLinkInNewsTextCallsAfterPermissionGrant() throws Exception {
        MainActivity main = startMain();
        main.performAction(Open.newsDetail(base() + "api/news/101", "101"));
        SecondaryActivity news = startNext(main);
        WebView text = newsText(list(news));
        ShadowWebView shadow = shadowOf(text);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("href=\"tel:+4930123456\""));

        shadow.getWebViewClient().shouldOverrideUrlLoading(text, "tel:+4930123456");
        ShadowActivity.PermissionsRequest request = shadowOf(news).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // no call yet: the only thing started is the system's permission question
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(news).getNextStartedActivity().getAction());

        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        news.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+4930123456", call.getDataString());
    }

    /** The news text, in the row the list's adapter builds for it. */
    private static WebView newsText(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View text = list.getAdapter().getView(i, null, list).findViewById(R.id.main_content);
            if (text instanceof WebView) {
                return (WebView) text;
            }
        }
        throw new AssertionError("no news text");
    }
}
