package garnevex.de.sweltweit.base_logic.view_state;

/**
 * One of the possible view states.
 */
public enum ViewState {
	/**
	 * The view is currently in the normal mode, i.e. it shows normal content.
	 */
	NORMAL,
	/**
	 * The view contains no content.
	 */
	EMPTY,
	/**
	 * The view should show a loading indicator, but behind the indicator there will be stale information. The view
	 * should dim that content.
	 */
	LOADING_WITH_CONTENT,
	/**
	 * The views should show a loading indicator, and nothing else.
	 */
	LOADING,
	/**
	 * The view should show an error message, and nothing else.
	 */
	ERROR,
	/**
	 * The view should show stale data, but with a button to reload.
	 */
	ERROR_WITH_CONTENT;

}
