/*
 * Reports HTML rendering progress to a table view model by setting its rendering flag true at the
 * start and false at the end.
 */
package garnevex.de.sweltweit.sifka_logic;

import garnevex.de.sweltweit.base_logic.TableViewModel;

public class RenderAction implements RenderActionInterface{
    public final TableViewModel viewModel;

    public RenderAction(TableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void beginRendering() {
        this.viewModel.setRendering(true);
    }

    @Override
    public void endRendering() {
        this.viewModel.setRendering(false);
    }
}
