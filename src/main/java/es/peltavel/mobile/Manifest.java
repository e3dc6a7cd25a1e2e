/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package es.peltavel.mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.peltavel.mobile.permission.C2D_MESSAGE";
    }
}
