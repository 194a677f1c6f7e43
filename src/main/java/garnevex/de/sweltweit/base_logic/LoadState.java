/*
 * Request phase; TableViewModel maps it, with whether cells exist, to a ViewState.
 */
package garnevex.de.sweltweit.base_logic;

public enum LoadState {
	NORMAL,
	LOADING,
	ERROR
}
