/*
 * A start entry whose int id, turned into a string, serves both as its storage id and its hash
 * source.
 */
package garnevex.de.sweltweit.model;

import garnevex.de.sweltweit.storage.Identifiable;

public class SolutionsStart implements Identifiable {

    public int id;
    public String title;
    public String filename;

    public String getId() {
        return String.valueOf(this.id);
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
