package garnevex.de.sweltweit.base_logic;

import androidx.annotation.StringRes;

/**
 * A table view model that also tracks an upload, alongside the load state it inherits.
 */
public abstract class UploadTableViewModel<T> extends TableViewModel<T> implements Uploadable<T> {

	final public StateChanges<UploadState> uploadState = new StateChanges<>(UploadState.NORMAL);

	public UploadTableViewModel(@StringRes int titleId, int[] usesCellIds, String trackingName) {
		super(titleId, usesCellIds, trackingName);
	}

	/**
	 * Sets the upload load state of the table view which will lead to a load state update on all observers.
	 * @param uploadState the UploadState can be one of NORMAL, SUCCESS, LOADING, ERROR.
	 * @param message Error message in case the upload is unsuccessful
	 * @param throwable Error that occurred while loading
	 */
	@Override
	public void setLoadState(UploadState uploadState, String message, Throwable throwable) {
		// Upload state has its own StateChanges. It does not touch the view state or lastError.
		// Repeating the current state is ignored, together with its message.
		this.uploadState.setState(uploadState, message, throwable);
	}

}
