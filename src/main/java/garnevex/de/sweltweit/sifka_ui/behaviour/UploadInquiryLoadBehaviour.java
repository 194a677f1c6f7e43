/*
 * Chooses and swaps the on-screen feedback for an inquiry upload as its UploadState changes. Each
 * updateBehaviour call first dismisses the behaviour shown last time from the layout it was shown
 * in, then picks a new behaviour and target layout and displays it, so currentBehaviour and
 * lastLayout must always be updated together. Loading and error reuse one BannerBehaviour whose
 * next state is set before it is shown, while success shows an EmptyBehaviour with a fixed string
 * and logs an analytics click.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.sifka_logic.App;

public class UploadInquiryLoadBehaviour implements BehaviourManager {

    private final Context context;
    private final FrameLayout bannerContainer;
    private final String loadingText;
    private ViewBehaviourInterface currentBehaviour;
    private FrameLayout lastLayout;
    private BannerBehaviour bannerBehaviour;

    /**
     * Without a banner container, every state, loading and error included, is shown in the layout
     * passed to updateBehaviour.
     */
    public UploadInquiryLoadBehaviour(Context context, String loadingText){
        this(context, null, loadingText);
    }

    public UploadInquiryLoadBehaviour(Context context, FrameLayout bannerContainer, String loadingText) {
        this.context = context;
        this.bannerContainer = bannerContainer;
        this.loadingText = loadingText;
        bannerBehaviour = new BannerBehaviour();
    }

    @Override
    public void updateBehaviour(UploadState state, FrameLayout layout, String successText, String errorText) {
        final ViewBehaviourInterface behaviour = bahaviourForState(state, successText, errorText);

        // Dismissal uses the layout recorded on the previous call, because success and the other
        // states may target different layouts.
        if (currentBehaviour != null && lastLayout != null) {
            currentBehaviour.dismissFromView(lastLayout);
        }

        currentBehaviour = behaviour;
        lastLayout = layoutForState(layout, state);

        if (currentBehaviour != null && lastLayout != null) {
            currentBehaviour.displayInView(lastLayout, context);
        }
    }

    private FrameLayout layoutForState(FrameLayout layout, UploadState state) {
        // SUCCESS always goes to the caller's layout; every other state goes to bannerContainer
        // whenever one was supplied.
        if (state == UploadState.SUCCESS || bannerContainer == null) {
            return layout;
        } else {
            return bannerContainer;
        }
    }

    @Nullable
    private ViewBehaviourInterface bahaviourForState(
            UploadState state,
            String successText,
            String errorText
    ) {
        switch (state) {
            case LOADING: {
                // Loading ignores both texts passed to the call and uses the text fixed at
                // construction.
                bannerBehaviour.setNextState(loadingState(this.loadingText));
                break;
            }
            case ERROR: {
                bannerBehaviour.setNextState(errorState(errorText));
                break;
            }
            case SUCCESS: {
                App.getInstance().analytics.trackClick("Anfrage_gesendet");
                // The banner's next state is cleared with null even though a different behaviour
                // is returned for success.
                bannerBehaviour.setNextState(null);
                return new EmptyBehaviour(R.string.send_inquiry_successful);
            }
            default: {
                bannerBehaviour.setNextState(null);
                break;
            }
        }
        return bannerBehaviour;
    }

    /**
     * The loading and error banners differ only in their first two colour resources and their
     * text; the third colour is transparent in both.
     */
    private BannerBehaviour.BannerState loadingState(String loadingText) {
        return new BannerBehaviour.BannerState(
                R.color.primaryTextColor,
                R.color.backgroundColor,
                android.R.color.transparent,
                loadingText
        );
    }

    private BannerBehaviour.BannerState errorState(String errorText) {
        return new BannerBehaviour.BannerState(
                R.color.primaryWhite,
                R.color.primaryTintColor,
                android.R.color.transparent,
                errorText
        );
    }
}
