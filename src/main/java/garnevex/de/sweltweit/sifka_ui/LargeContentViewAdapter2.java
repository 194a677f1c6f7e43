/*
 * Renders a cell's HTML text into the row's main content TextView with clickable links; when the
 * item is a SimpleHTMLViewModel, each existing URL span is swapped for a LinkSpan so a tap calls
 * the item's urlClicked instead of the span's default action.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleHTMLViewModelInterface;

public class LargeContentViewAdapter2 implements ViewAdapter {
    private final SimpleHTMLViewModelInterface item;

    public LargeContentViewAdapter2(SimpleHTMLViewModelInterface item) {
        this.item = item;
    }

    @Override
    public void decorateRow(Context context, View v) {
        // The spannable keeps any URL spans already in the text returned by getHTML, and
        // rerouteLinks edits them in place before the text is shown.
        SpannableString spannable = new SpannableString(item.getHTML());
        // Other SimpleHTMLViewModelInterface implementations keep their plain URL spans and their
        // default click handling.
        if (item instanceof SimpleHTMLViewModel) {
            rerouteLinks(spannable);
        }
        TextView textView = v.findViewById(R.id.main_content);
        // Without LinkMovementMethod the TextView does not pass taps to the spans, so neither kind
        // of link would react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    private void rerouteLinks(Spannable s) {
        // The range 0 to length collects every URLSpan in the text at once.
        Object[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for(Object span : spans) {
            // Start and end are read before removeSpan because the positions of a removed span can
            // no longer be looked up.
            int end = s.getSpanEnd(span);
            int start = s.getSpanStart(span);
            s.setSpan(new LinkSpan(((URLSpan)span).getURL(), item), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.removeSpan(span);
        }
    }

    /**
     * A URLSpan whose click reports the span's URL to the view model item.
     */
    @SuppressLint("ParcelCreator")
    public class LinkSpan extends URLSpan {
        private final SimpleHTMLViewModelInterface item;

        public LinkSpan(String url, SimpleHTMLViewModelInterface item) {
            super(url);
            this.item = item;
        }

        @Override
        public void onClick(View widget) {
            item.urlClicked(getURL());
        }
    }
}
