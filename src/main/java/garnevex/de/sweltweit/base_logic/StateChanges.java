/*
 * Holds the current value of an enum state plus one optional observer, and notifies that observer
 * only when the value actually changes.
 */
package garnevex.de.sweltweit.base_logic;

public class StateChanges<E extends Enum<E>> {

	public interface LoadStateObserver<E extends Enum<E>> {
		void onStateChange(E newState, String message, Throwable error);
	}

	protected E state;
	protected LoadStateObserver<E> loadStateChangeObserver;

	public StateChanges(E state) {
		this.state = state;
	}

	public void setStateObserver(LoadStateObserver loadStateChangeObserver) {
		this.loadStateChangeObserver = loadStateChangeObserver;
	}

	/**
	 * Setting the state it already holds does nothing, so the message and error of a repeated
	 * state are dropped and the observer is not called.
	 */
	public void setState(E state, String message, Throwable error) {
		if (this.state != state) {
			this.state = state;
			if (loadStateChangeObserver != null) {
				loadStateChangeObserver.onStateChange(this.state, message, error);
			}
		}
	}

	public void setState(E state) {
		setState(state, null);
	}

	public void setState(E state, Throwable error) {
		setState(state, null, error);
	}

	public E getState() {
		return state;
	}
}
