package app.network;

import app.util2.Logger2;

/**
 * Fails a call whose argument is not allowed (an empty host, a null version, a value that may not
 * be set), or reports such a call where the caller goes on with a default.
 */
public final class ErrorThrower {

    private ErrorThrower() {
    }

    /** Throws an IllegalArgumentException with the message. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws an IllegalArgumentException with the message, as {@link #fail(String)}. */
    public static void throwIllegalArgument(String message) {
        fail(message);
    }

    /** Logs, under the caller's tag, that it was called with arguments it does not allow. */
    public static void report(String tag) {
        Logger2.error(tag, "Called with arguments that are not allowed");
    }
}
