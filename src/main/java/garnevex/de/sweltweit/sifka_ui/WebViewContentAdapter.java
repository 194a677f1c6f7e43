/*
 * Renders an HTML fragment from the model in a WebView row and reports rendering progress and link
 * taps back to the model. The fragment is wrapped in a full page with embedded styles. Rendering
 * is marked begun when loading starts and ended on page finish or on a load error. Link navigation
 * is redirected to the model instead of the WebView.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SourceHTMLViewModelInterface;

public class WebViewContentAdapter implements ViewAdapter {
    private final SourceHTMLViewModelInterface item;

    public WebViewContentAdapter(SourceHTMLViewModelInterface item) {
        this.item = item;
    }

    public void decorateRow(Context context, View rowView) {
        WebView webView = rowView.findViewById(R.id.main_content);
        webView.getSettings().setJavaScriptEnabled(false);
        // The asset base URL lets the relative font url in the style block resolve to a file in
        // the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html(item.getHTML()), "text/html; charset=utf-8", null, null);
        item.beginRendering();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                item.urlClicked(url);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                item.endRendering();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                item.endRendering();
            }
        });
    }

    private String html(String html) {
        // Wraps the fragment unchanged inside a body with fixed font, size, line height and margin
        // rules, plus styles for links and lists.
        return "<html><head><meta name=\"format-detection\" content=\"telephone=yes\"><style text=\"text/css\">@font-face {" +
                "     font-family: 'GarnevexRg';" +
                "     src: url('Garnevex_web_Rg.otf'); }" +
                "body { font-family: GarnevexRg; font-size: 14px; line-height: 18px; margin: 10px; padding: 0; } " +
                "a { color: #f00; text-decoration: unterline; } " +
                "ul { padding: 0 0 0 18px; list-style-position: outside; } " +
                "</style></head><body>" + html + "</body></html>";
    }
}
