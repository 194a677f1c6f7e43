/*
 * A callback with no arguments and no result.
 */
package garnevex.de.sweltweit.sifka_logic;

public interface Action {
    void run();
}
