/*
 * Upload phases, tracked separately from LoadState by UploadTableViewModel.
 */
package garnevex.de.sweltweit.base_logic;

public enum  UploadState {
	NORMAL,
	SUCCESS,
	LOADING,
	ERROR
}
