/*
 * Pairs a string key with a value for HashStorage. Equality needs both key and value to match, and
 * hashCode dereferences both, so a Tupel with a null key or value throws when hashed.
 */
package garnevex.de.sweltweit.storage;

public class Tupel<T> {
    public final String key;
    public final T value;

    public Tupel(String key, T value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Tupel))
            return false;
        Tupel<T> t = (Tupel<T>) obj;
        if (t.key == null || t.value == null)
            return false;
        return t.key.equals(this.key) && t.value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode() & this.value.hashCode();
    }
}
