package app.util2;

/**
 * The checks of the generated view bindings and of the XML parsers: a required value that is
 * missing fails with a NullPointerException that names it.
 */
public final class Preconditions2 {

    private Preconditions2() {
    }

    /** Fails with a NullPointerException carrying {@code message}. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    /** Fails with a NullPointerException carrying {@code message}, as {@link #fail(String)}. */
    public static void reportNull(String message) {
        fail(message);
    }
}
