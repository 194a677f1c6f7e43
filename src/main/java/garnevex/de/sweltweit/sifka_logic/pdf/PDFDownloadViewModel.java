/*
 * Holds a downloaded PDF file and turns load-state callbacks into an observable view state that
 * starts at NORMAL, so a screen can show loading, error or normal content.
 */
package garnevex.de.sweltweit.sifka_logic.pdf;

import java.io.File;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;

public class PDFDownloadViewModel implements Loadable<File> {
    public final StateChanges<ViewState> viewStateChanges = new StateChanges<>(ViewState.NORMAL);
    private File content;

    @Override
    public void setContent(File content) {
        this.content = content;
    }

    public File getContent() {
        return content;
    }

    @Override
    public void setLoadState(LoadState loadState, Throwable error) {
        // Each LoadState maps to the ViewState of the same name, and only ERROR passes the
        // throwable on; a value with no case here leaves the current view state unchanged.
        switch (loadState) {
            case NORMAL:
                this.viewStateChanges.setState(ViewState.NORMAL);
                break;
            case ERROR:
                this.viewStateChanges.setState(ViewState.ERROR, error);
                break;
            case LOADING:
                this.viewStateChanges.setState(ViewState.LOADING);
                break;
        }
    }
}
