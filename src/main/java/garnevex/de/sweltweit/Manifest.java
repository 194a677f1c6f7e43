/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package garnevex.de.sweltweit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="garnevex.de.sweltweit.permission.C2D_MESSAGE";
    }
}
