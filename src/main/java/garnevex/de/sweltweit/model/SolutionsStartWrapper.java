/*
 * Groups start entries for one country; its int id, as a string, gives both the storage id and the
 * hash code.
 */
package garnevex.de.sweltweit.model;

import java.util.List;

import garnevex.de.sweltweit.storage.Identifiable;

public class SolutionsStartWrapper implements Identifiable {

    public int id;
    public String country;
    public List<SolutionsStart> items;

    public String getId() {
        return String.valueOf(this.id);
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

}
