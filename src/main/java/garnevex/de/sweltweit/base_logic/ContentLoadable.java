/*
 * Loadable that ignores load-state updates, so subclasses only implement setContent to receive
 * results.
 */
package garnevex.de.sweltweit.base_logic;

public abstract class ContentLoadable<T> implements Loadable<T> {

    @Override
    public void setLoadState(LoadState loadState, Throwable throwable) {
        // do nothing
    }

    @Override
    abstract public void setContent(T content);
}
