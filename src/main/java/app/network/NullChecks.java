package app.network;

import android.text.TextUtils;

/**
 * Argument checks for the network messages and their helpers: a null reference fails with a
 * NullPointerException, an empty string where a value is needed with an IllegalArgumentException.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** Returns {@code reference}, or fails if it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Returns {@code reference}, or fails if it is null. */
    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }

    /** Returns {@code value}, or fails if it is null. */
    public static String checkStringNotNull(String value) {
        return checkNotNull(value);
    }

    /** Returns {@code value}, or fails if it is null or empty. */
    public static String checkNotNullOrEmpty(String value) {
        checkNotNull(value);
        if (value.isEmpty()) {
            throw new IllegalArgumentException("empty string");
        }
        return value;
    }

    /** Returns {@code value}, or fails if it is null or empty. */
    public static String checkArgument(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("missing value");
        }
        return value;
    }

    /** Returns {@code value}, or fails if it is null or empty. */
    public static String verify(String value) {
        return checkArgument(value);
    }

    /** Returns {@code value}, or fails if it is null or empty. */
    public static String check(String value) {
        return checkArgument(value);
    }
}
