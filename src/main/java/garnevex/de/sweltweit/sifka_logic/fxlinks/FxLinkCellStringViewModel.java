/*
 * Immutable data for a link cell labelled by a plain string and a drawable, plus a delete action
 * that runDeleteAction invokes on request.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import androidx.annotation.DrawableRes;

import garnevex.de.sweltweit.sifka_logic.Action;

public class FxLinkCellStringViewModel {
    public final String name;

    @DrawableRes
    public final int imageId;

    private final Action deleteAction;

    public FxLinkCellStringViewModel(String name, @DrawableRes int imageId, Action deleteAction) {
        this.name = name;
        this.imageId = imageId;

        this.deleteAction = deleteAction;
    }

    public void runDeleteAction() {
        deleteAction.run();
    }
}
