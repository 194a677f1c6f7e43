/*
 * Dismisses the overlay shown over an activity: shows the action bar again, tears down the overlay
 * container and its fragment, then tells App that setup is finished.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_logic.App;

public class PerformHideOverlayFragment implements PerformInterface {
    private final ViewGroup view;
    private final AppCompatActivity context;

    public PerformHideOverlayFragment(AppCompatActivity context, ViewGroup view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run(CellAction cellAction) {
        // Animation is turned off first so the bar appears at once.
        context.getSupportActionBar().setShowHideAnimationEnabled(false);
        context.getSupportActionBar().show();

        // The overlay container must still be inside view; after this block it has been emptied,
        // hidden and removed from it.
        FrameLayout overlayView = view.findViewById(R.id.overlay_fragment);
        overlayView.removeAllViews();
        overlayView.setVisibility(View.INVISIBLE);
        view.removeView(overlayView);

        Fragment fragment = context.getSupportFragmentManager().findFragmentByTag("OVERLAY_FRAGMENT");
        if (fragment != null) {
            context.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        App.getInstance().finishedSetup();
    }
}
