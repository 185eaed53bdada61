/*
 * Holds the app's custom permission name as a string constant.
 */
package co.britetro.lajthiza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "co.britetro.lajthiza.permission.C2D_MESSAGE";
    }
}
