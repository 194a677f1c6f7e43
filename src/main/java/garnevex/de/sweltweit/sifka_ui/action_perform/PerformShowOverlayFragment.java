/*
 * Displays an overlay fragment in the R.id.overlay_fragment container. It hides the action bar
 * without animation and removes any fragment already tagged "OVERLAY_FRAGMENT". It then creates
 * the action's fragment class through its public no-argument constructor, adds it under that tag
 * and makes the container visible.
 */
package garnevex.de.sweltweit.sifka_ui.action_perform;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ShowOverlayFragment;

public class PerformShowOverlayFragment implements PerformInterface {

    private final AppCompatActivity context;
    private final View view;

    public PerformShowOverlayFragment(AppCompatActivity context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run(CellAction action) {
        ShowOverlayFragment showOverlayFragment = (ShowOverlayFragment)action;

        context.getSupportActionBar().setShowHideAnimationEnabled(false);
        context.getSupportActionBar().hide();

        // remove an existing overlay so it is not added twice
        Fragment fragment = context.getSupportFragmentManager().findFragmentByTag("OVERLAY_FRAGMENT");
        if (fragment != null) {
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // at the cost of the change being lost if that state is restored.
            context.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        try {
            Fragment overlayFragment = showOverlayFragment.fragment.getConstructor().newInstance();
            if (showOverlayFragment.bundle != null) {
                overlayFragment.setArguments(showOverlayFragment.bundle);
            }
            context.getSupportFragmentManager().beginTransaction()
                .add(R.id.overlay_fragment, overlayFragment, "OVERLAY_FRAGMENT").commitAllowingStateLoss();

            view.findViewById(R.id.overlay_fragment).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // If the fragment cannot be created or added, the stack trace is printed and nothing
            // is shown, while the action bar stays hidden.
            e.printStackTrace();
        }
    }
}
