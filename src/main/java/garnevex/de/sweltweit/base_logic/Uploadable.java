package garnevex.de.sweltweit.base_logic;

/**
 * Upload result target. Its setLoadState differs from Loadable's by parameter types, so one class
 * can implement both.
 */
public interface Uploadable<T> {
	/**
	 * This method gets called at the end of a successful loading.
	 * The content will be inserted into the models variable accessed by setContent.
	 *
	 * @param content contains the content
	 */
	void setContent(T content);

	/**
	 * Sets the load state of the table view which will lead to a load state update on all observers.
	 *
	 * @param uploadState the UploadState can be one of NORMAL, SUCCESS, LOADING, ERROR.
	 * @param message     Error message in case upload is unsuccessful.
	 * @param throwable   Error that occurred while loading.
	 */
	void setLoadState(UploadState uploadState, String message, Throwable throwable);
}
