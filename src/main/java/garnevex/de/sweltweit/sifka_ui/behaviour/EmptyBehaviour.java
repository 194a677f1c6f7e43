/*
 * Covers a FrameLayout with a full-size background view holding a centred message, and removes it
 * again on dismiss. displayInView builds new views on each call and keeps only the latest
 * background, so dismissFromView removes the views from the most recent display.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;
import garnevex.de.sweltweit.sifka_ui.views.STextView;

public class EmptyBehaviour implements ViewBehaviourInterface {
    @StringRes private final int emptyText;

    private ViewGroup background;
    private int paddingTop;

    public EmptyBehaviour(@StringRes int emptyText) {
        this(emptyText, 0);
    }

    public EmptyBehaviour(@StringRes int emptyText, int paddingTop) {
        this.emptyText = emptyText;
        this.paddingTop = paddingTop;
    }

    @Override
    public void displayInView(FrameLayout layout, Context context) {
        TextView textView = new STextView(context);
        // Resource id 0 means no message, so the text view stays blank while the background still
        // covers the layout.
        if (emptyText != 0) {
            textView.setText(emptyText);
        }
        textView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        // The top padding lowers the text inside its centred box; for example, 40 px of padding
        // makes the box 40 px taller, so the text sits about 20 px below centre.
        textView.setPaddingRelative(0, paddingTop, 0, 0);

        background = new RelativeLayout(context);
        background.setBackgroundResource(R.color.backgroundColor);
        background.addView(textView);
        // 20 dp, converted to pixels for this context, keeps the message off the edges on every
        // side.
        int padding = DisplayHelper.dpToPx(20, context);
        background.setPadding(padding, padding, padding, padding);
        background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(background);
    }

    @Override
    public void dismissFromView(FrameLayout layout) {
        layout.removeView(background);
    }
}
