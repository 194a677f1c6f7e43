/*
 * Maps a ViewState to a fresh placeholder overlay (empty text, error icon or loading animation)
 * and swaps it into a FrameLayout. Each update first removes the previous overlay, then builds a
 * new one for the state and shows it. States other than EMPTY, ERROR and LOADING leave the layout
 * without an overlay.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import garnevex.de.sweltweit.base_logic.view_state.ViewState;

public class DownloadBehaviourManager {

    private final Context context;
    @StringRes private final int emptyText;
    private ViewBehaviourInterface currentBehaviour;
    /**
     * Top padding passed to each overlay to push its content down; the short constructor uses 0.
     */
    private final int paddingTop;

    public DownloadBehaviourManager(Context context, @StringRes int emptyText) {
        this(context, emptyText, 0);
    }

    public DownloadBehaviourManager(Context context, @StringRes int emptyText, int paddingTop) {
        this.context = context;
        this.emptyText = emptyText;
        this.paddingTop = paddingTop;
    }

    public void updateBehaviour(ViewState state, FrameLayout layout) {
        ViewBehaviourInterface previousBehaviour = currentBehaviour;
        if (previousBehaviour != null) {
            previousBehaviour.dismissFromView(layout);
        }

        // A new instance is made on every update, so each overlay only ever removes the views it
        // added itself.
        currentBehaviour = bahaviourForState(state);

        if (currentBehaviour != null) {
            currentBehaviour.displayInView(layout, context);
        }
    }

    @Nullable
    private ViewBehaviourInterface bahaviourForState(ViewState state) {
        switch (state) {
            case EMPTY:
                return new EmptyBehaviour(emptyText, paddingTop);
            case ERROR:
                return new ErrorBehaviour(paddingTop);
            case LOADING:
                return new LoadingBehaviour(paddingTop);
            default:
                return null;
        }
    }
}
