package garnevex.de.sweltweit.base_logic;

/**
 * Target for a request result. Connect sets LOADING first, then either content plus NORMAL, or
 * ERROR with the throwable (null for an HTTP error status).
 */
public interface Loadable<T> {
    /**
     * This method gets called at the end of a successful loading.
     * The content will be inserted into the models variable accessed by setContent.
     * @param content contains the content
     */
    void setContent(T content);

    /**
     * Sets the loadState of the tableView which will lead to a loadState update on all observers.
     * @param loadState the LoadState can be one of NORMAL, LOADING, ERROR.
     * @param error Error that occurred while loading
     */
    void setLoadState(LoadState loadState, Throwable error);
}
