/*
 * Holds the app's custom permission name as a string constant for code to reference.
 */
package ca.telnora.muskoka;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ca.telnora.muskoka.permission.C2D_MESSAGE";
    }
}
