/*
 * Table row whose visibility is read live from a VisibilityToggle, so it can be shown or hidden
 * after creation.
 */
package garnevex.de.sweltweit.base_logic;

import androidx.annotation.LayoutRes;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public class ExtendableCell implements CellInterface {

    private int resourceId;
    private ViewAdapter adapter;
    private CellAction action;
    private VisibilityToggle visibilityToggle;

    public ExtendableCell(@LayoutRes int resourceId, ViewAdapter adapter, CellAction action, VisibilityToggle visibilityToggle) {
        this.resourceId = resourceId;
        this.adapter = adapter;
        this.action = action;
        this.visibilityToggle = visibilityToggle;
    }

    /**
     * The toggle must be non-null. The table filters by visibility only when its cell container is
     * built or update() runs, so after a toggle the view model's update() is needed.
     */
    @Override
    public Boolean isVisible() {
        return visibilityToggle.isVisible();
    }

    @Override
    public @LayoutRes int getResourceId() {
        return resourceId;
    }

    @Override
    public ViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CellAction getAction() {
        return action;
    }
}
