package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import garnevex.de.sweltweit.R;

/**
 * Full-size backdrop with a centred animated loading image. A new view tree is built on every
 * display.
 */
public class LoadingBehaviour implements ViewBehaviourInterface {

    private ViewGroup background;
    private final int paddingTop;


    public LoadingBehaviour() {
        this(0);
    }

    public LoadingBehaviour(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public void displayInView(FrameLayout layout, Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setPaddingRelative(0, paddingTop, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setLayoutParams(layoutParams);

        ImageView loadingImage = new ImageView(context);
        // The animation is set as the background, which getBackground reads back below.
        loadingImage.setBackgroundResource(R.drawable.loading_animation);
        frameLayout.addView(loadingImage);

        background = new RelativeLayout(context);
        background.setBackgroundResource(R.color.backgroundColor);
        background.addView(frameLayout);
        background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(background);


        // The cast requires loading_animation to be an AnimationDrawable. The animation is started
        // only after the image is attached via addView.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) loadingImage.getBackground();
        frameAnimation.start();
    }

    @Override
    public void dismissFromView(FrameLayout layout) {
        // background holds the view added by the most recent displayInView.
        layout.removeView(background);
    }
}
