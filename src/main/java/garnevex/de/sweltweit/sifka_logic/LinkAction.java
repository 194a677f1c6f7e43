/*
 * Callback taking the URL of a link the user clicked.
 */
package garnevex.de.sweltweit.sifka_logic;

public interface LinkAction {
    void run(String url);
}
