/*
 * Covers a FrameLayout with a full-size background showing a centred error icon, and removes it on
 * dismiss. Each display builds new views and overwrites the stored background, so dismiss removes
 * only the latest ones.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import garnevex.de.sweltweit.R;

public class ErrorBehaviour implements ViewBehaviourInterface {

    private ViewGroup background;
    private final int paddingTop;


    public ErrorBehaviour() {
        this(0);
    }

    public ErrorBehaviour(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public void displayInView(FrameLayout layout, Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // Padding goes on the wrapper rather than the image, so the icon drops by the given pixels
        // while the wrapper itself stays centred in the background.
        frameLayout.setPaddingRelative(0, paddingTop, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setLayoutParams(layoutParams);

        ImageView errorImage = new ImageView(context);
        errorImage.setImageResource(R.drawable.icon_error);
        frameLayout.addView(errorImage);

        background = new RelativeLayout(context);
        background.setBackgroundResource(R.color.backgroundColor);
        background.addView(frameLayout);
        // MATCH_PARENT on both axes makes the background cover the whole host layout and hide
        // whatever lies beneath it.
        background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(background);
    }

    @Override
    public void dismissFromView(FrameLayout layout) {
        layout.removeView(background);
    }
}
