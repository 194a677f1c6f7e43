/*
 * Inflates the launch screen, keeps its world image and starts the frame animation set as that
 * image's background once the view exists. On a configuration change it reads two dimension
 * resources again and writes them as the top margins of the claim and world views, so values
 * chosen for the new configuration are used.
 */
package garnevex.de.sweltweit.sifka_ui.launch_screen;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.R;

public class LaunchFragment extends Fragment {

  /**
   * Set in onCreateView and read in onViewCreated and onConfigurationChanged, so both rely on the
   * view having been created first.
   */
  private ImageView world;

  public LaunchFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_launch, container, false);

    world = view.findViewById(R.id.world);

    return view;
  }

  /**
   * The world background is cast to AnimationDrawable, so the layout must give this view an
   * animation-list background; it starts here because the view is fully created at this point.
   */
  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((AnimationDrawable)world.getBackground()).start();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Claim is looked up on demand, while world reuses the stored field.
    setTopMargin(getView().findViewById(R.id.claim), getResources().getDimensionPixelOffset(R.dimen.launch_bottom_world_claim_space));
    setTopMargin(world, getResources().getDimensionPixelOffset(R.dimen.launch_top_margin));
  }

  /**
   * Changes only the top margin and keeps the other three, and does nothing for a null view or for
   * layout params without margins.
   */
  private void setTopMargin(@Nullable  final View view, int new_top_margin) {
    if(view == null) {
      return;
    }

    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      marginParams.setMargins(marginParams.leftMargin, new_top_margin,
          marginParams.rightMargin, marginParams.bottomMargin);
      // Needed so the changed margin takes effect in the next layout pass.
      view.requestLayout();
    }
  }
}
