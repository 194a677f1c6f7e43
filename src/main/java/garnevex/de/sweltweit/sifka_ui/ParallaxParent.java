/*
 * Contract for a parent told of scroll heights and holding a section index.
 */
package garnevex.de.sweltweit.sifka_ui;

public interface ParallaxParent
{
    void onScroll(int totalHeight, int visibleHeight);

    int getTopOffset();

    int getSection();

    void setSection(int section);
}
