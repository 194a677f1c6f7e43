/*
 * Drives a single reusable BannerBehaviour from an UploadState. Loading, error and success each
 * map to a BannerState with its own text and colours, and any other state hides the banner.
 * Because the same banner is returned for every state, the dismiss and display pair in
 * updateBehaviour restyles it in place while a state is pending, and removes it only when the
 * pending state is null.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.UploadState;

public class UpdateProfileLoadBehaviour implements BehaviourManager {

    private final Context context;
    private final String loadingText;
    private ViewBehaviourInterface currentBehaviour;
    private BannerBehaviour bannerBehaviour;

    public UpdateProfileLoadBehaviour(Context context, String loadingText) {
        this.context = context;
        this.loadingText = loadingText;
        bannerBehaviour = new BannerBehaviour();
    }

    @Override
    public void updateBehaviour(UploadState state, FrameLayout layout, String successText, String errorText) {

        // The new state must be set before the previous behaviour is dismissed, because the
        // banner's dismiss checks that pending state to decide whether to keep its views.
        ViewBehaviourInterface newBehaviour = bahaviourForState(state, successText, errorText);
        ViewBehaviourInterface previousBehaviour = currentBehaviour;
        if (previousBehaviour != null) {
            previousBehaviour.dismissFromView(layout);
        }

        currentBehaviour = newBehaviour;

        if (currentBehaviour != null) {
            currentBehaviour.displayInView(layout, context);
        }
    }

    @Nullable
    private ViewBehaviourInterface bahaviourForState(UploadState state, String successText, String errorText) {
        switch (state) {
            case ERROR:
                bannerBehaviour.setNextState(errorState(errorText));
                break;
            case LOADING:
                bannerBehaviour.setNextState(loadingState(loadingText));
                break;
            case SUCCESS:
                bannerBehaviour.setNextState(successState(successText));
                break;
            default:
                bannerBehaviour.setNextState(null);
        }

        return bannerBehaviour;
    }

    private BannerBehaviour.BannerState loadingState(String text) {
        // All three states use a transparent backdrop, so only the banner strip is coloured;
        // loading uses the background colour with the primary text colour.
        return new BannerBehaviour.BannerState(R.color.primaryTextColor, R.color.backgroundColor, android.R.color.transparent, text);
    }

    private BannerBehaviour.BannerState errorState(String text) {
        return new BannerBehaviour.BannerState(R.color.primaryWhite, R.color.primaryTintColor, android.R.color.transparent, text);
    }

    private BannerBehaviour.BannerState successState(String text) {
        return new BannerBehaviour.BannerState(R.color.primaryWhite, R.color.primarySuccessColor, android.R.color.transparent, text);
    }


}
