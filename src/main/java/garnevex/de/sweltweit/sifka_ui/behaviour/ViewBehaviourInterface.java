/*
 * Contract for feedback that can be shown inside a FrameLayout with a Context and later removed
 * from that same layout.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public interface ViewBehaviourInterface {

    void displayInView(@NonNull FrameLayout view, @NonNull Context context);

    void dismissFromView(@NonNull FrameLayout view);

}
