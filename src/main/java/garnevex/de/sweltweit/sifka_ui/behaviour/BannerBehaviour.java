/*
 * Shows a full-size backdrop holding a top-aligned banner with centred text inside a FrameLayout,
 * and restyles it in place on later calls. A caller sets the next BannerState and then calls
 * displayInView, which builds the views once and applies that state's colours and text.
 * dismissFromView removes the views only when the pending state is null. The same views are reused
 * across states for as long as a non-null state stays pending.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_ui.views.STextView;

public class BannerBehaviour implements ViewBehaviourInterface {

    private ViewGroup background;
    private ViewGroup banner;

    /**
     * State applied by the next displayInView; null means the banner should be hidden, and this
     * value also decides whether dismissFromView removes anything.
     */
    private BannerState nextState;
    private TextView textView;

    @Override
    public void displayInView(FrameLayout layout, Context context) {
        if (nextState == null) {
            return;
        }

        // The views are created only while background is null, so repeated calls reuse and restyle
        // the existing banner instead of stacking new ones.
        if (background == null) {
            createView(layout, context);
        }

        configure(nextState, context);
    }

    @Override
    public void dismissFromView(FrameLayout layout) {
        // While a state is pending the banner stays attached, so a dismiss followed by a display
        // restyles it rather than rebuilding it.
        if (nextState != null) {
            return;
        }

        layout.removeView(background);
        // Clearing the reference makes the next display with a state build fresh views.
        background = null;
    }

    public void setNextState(BannerState nextState) {
        this.nextState = nextState;
    }


    private void configure(BannerState state, Context context) {
        // The backdrop colour replaces the background colour set in createView, so a transparent
        // backdrop leaves only the banner tinted.
        background.setBackgroundResource(state.backdropColor);
        banner.setBackgroundResource(state.bannerBackgroundColor);
        textView.setTextColor(context.getResources().getColor(state.textColor));
        textView.setText(state.text);
    }

    private void createView(FrameLayout layout, Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        background = new RelativeLayout(context);
        background.setBackgroundResource(R.color.backgroundColor);
        background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        banner = new RelativeLayout(context);
        banner.setBackgroundResource(R.color.primaryTintColor);
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) banner.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);

        textView = new STextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10,10,10,10);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        textView.setTextColor(context.getResources().getColor(R.color.primaryWhite));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);


        banner.addView(textView);
        background.addView(banner);
        layout.addView(background);
    }


    static class BannerState {


        @ColorRes
        public final int textColor;
        @ColorRes public final int bannerBackgroundColor;
        @ColorRes public final int backdropColor;

        public final String text;

        BannerState(@ColorRes int textColor, @ColorRes int bannerBackgroundColor, @ColorRes int backdropColor, String text) {
            this.textColor = textColor;

            this.bannerBackgroundColor = bannerBackgroundColor;
            this.backdropColor = backdropColor;
            this.text = text;
        }


    }
}
