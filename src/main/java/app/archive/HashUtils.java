package app.archive;

import java.util.Objects;

/**
 * A collection of utility methods to help generate hash codes of objects.
 */
public final class HashUtils {

    /**
     * A utility method to combine a hash value with another value's hash code for use in
     * computing a new hash value.
     *
     * implementation follows the practice of:
     * <code>
     *     result = 31 * result + value.hashCode();
     * </code>
     *
     * A {@code null} value contributes 0, as with {@code Objects#hashCode}.
     *
     * @param currentHashCode the object's current hash value
     * @param value the value with which {@code currentHashCode} will be combined
     * @return a newly computed hash value
     */
    public static int combineHash(int currentHashCode, Object value) {
        // Overflow wraps silently. combineHash(1, "a") = 31 * 1 + 97 = 128.
        return 31 * currentHashCode + Objects.hashCode(value);
    }

}
