/*
 * Carries a fixed unread count to the home menu adapter.
 */
package garnevex.de.sweltweit.sifka_logic.home;

public class UnreadCountViewModel {
    public final int count;

    public UnreadCountViewModel(int count) {
        this.count = count;
    }
}
