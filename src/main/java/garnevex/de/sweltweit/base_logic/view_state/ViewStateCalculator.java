/*
 * Maps a load state plus whether content exists to a view state; with content, loading and error
 * keep the stale content visible.
 */
package garnevex.de.sweltweit.base_logic.view_state;

import garnevex.de.sweltweit.base_logic.LoadState;

/**
 * The utility class to return a view state.
 */
public class ViewStateCalculator {
	public ViewState stateForLoadingState(LoadState state, boolean hasContent) {
		switch (state) {
		case NORMAL:
			return hasContent ? ViewState.NORMAL : ViewState.EMPTY;
		case LOADING:
			return hasContent ? ViewState.LOADING_WITH_CONTENT : ViewState.LOADING;
		case ERROR:
			return hasContent ? ViewState.ERROR_WITH_CONTENT : ViewState.ERROR;
		// Any other load state shows NORMAL.
		default:
			return ViewState.NORMAL;
		}
	}

}
