/*
 * Hooks called when HTML rendering starts and when it ends.
 */
package garnevex.de.sweltweit.sifka_logic;

public interface RenderActionInterface {
    void beginRendering();

    void endRendering();
}
