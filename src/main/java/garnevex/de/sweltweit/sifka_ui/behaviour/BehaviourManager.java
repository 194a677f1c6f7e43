/*
 * Contract for updating a FrameLayout overlay from an UploadState, given success and error texts.
 */
package garnevex.de.sweltweit.sifka_ui.behaviour;

import android.widget.FrameLayout;

import garnevex.de.sweltweit.base_logic.UploadState;

public interface BehaviourManager {
    void updateBehaviour(UploadState state, FrameLayout layout, String successText, String errorText);
}
