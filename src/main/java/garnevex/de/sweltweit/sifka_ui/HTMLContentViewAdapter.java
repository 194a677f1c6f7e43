/*
 * Turns the model's HTML text into a Spannable and puts it in the row's main text view, with link
 * movement so that spans can be tapped. For a SimpleHTMLViewModel, links become LinkSpans that
 * report taps to the model's urlClicked. When handleLinksExternal is false, URLs and e-mail
 * addresses are first found in the text. When it is true, only the links already in the HTML are
 * converted. Other implementations of the interface get the text without any span conversion.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModelInterface;

public class HTMLContentViewAdapter implements ViewAdapter {
    private final SimpleHTMLViewModelInterface item;

    public HTMLContentViewAdapter(final SimpleHTMLViewModelInterface item) {
        this.item = item;
    }

    @Override
    public void decorateRow(final Context context, final View currentView) {
        // Spans already present in the result of getHTML are copied into this SpannableString, and
        // rerouteLinks depends on that.
        Spannable htmlText = new SpannableString(item.getHTML());

        if(item instanceof SimpleHTMLViewModel) {
            if (!((SimpleHTMLViewModel) item).handleLinksExternal) {
                createLinks(htmlText);
            } else {
                rerouteLinks(htmlText);
            }
        }
        final TextView contentText = currentView.findViewById(R.id.main_content);
        // Without a LinkMovementMethod the text view would not forward taps to the spans' onClick.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(htmlText);
    }

    private void createLinks(Spannable htmlText){
        // Marks web URLs and e-mail addresses found in the plain text, then replaces each
        // resulting URLSpan with a LinkSpan over the same range.
        Linkify.addLinks (htmlText, Linkify.WEB_URLS| Linkify.EMAIL_ADDRESSES);
        URLSpan[] spans = htmlText.getSpans(0, htmlText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = htmlText.getSpanStart(span);
            int end = htmlText.getSpanEnd(span);
            htmlText.setSpan(new LinkSpan(span.getURL(), item), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            htmlText.removeSpan(span);
        }


    }

    private void rerouteLinks(Spannable htmlText){
        // Only spans that came with the HTML are handled here; no new links are detected in the
        // text.
        URLSpan[] spans = htmlText.getSpans(0, htmlText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = htmlText.getSpanStart(span);
            int end = htmlText.getSpanEnd(span);
            // The new span is set before the old one is removed, on the same start and end, so the
            // range stays linked. The loop runs over the array fetched before any change.
            htmlText.setSpan(new LinkSpan(span.getURL(), item), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            htmlText.removeSpan(span);
        }
    }

    /**
     * URLSpan is Parcelable, so the annotation silences the lint check for the CREATOR field this
     * subclass lacks.
     */
    @SuppressLint("ParcelCreator")
    public class LinkSpan extends URLSpan {
        private final SimpleHTMLViewModelInterface item;
        public LinkSpan(String url, SimpleHTMLViewModelInterface item)
        {
            super(url);
            this.item = item;

        }

        @Override
        public void onClick(View v) {
            // Hands the URL to the model instead of the default URLSpan behaviour, so the model
            // decides what a tap does.
            item.urlClicked(getURL());
        }
    }
}
