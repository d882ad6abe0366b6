/*
 * Throws an IllegalStateException with the given message and never returns normally.
 */
package app.util2;

public final class ThrowUtil {

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
