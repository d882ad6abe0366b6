package app.prefs;

/** Helpers for comparing objects that may be null. */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** True if both are null, or if {@code a.equals(b)}. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
