/*
 * Builds sets that hold their elements weakly, so an element is dropped once nothing else
 * references it.
 */
package garnevex.de.sweltweit.support;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class HashUtils {

    public static <E> Set<E> create()
    {
        return Collections.newSetFromMap(new WeakHashMap<E, Boolean>());
    }

}
