// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

/**
 * Supplies key arrays and string methods for the codec package: its six public short arrays each
 * hold the single element 0, its ten String methods each return their encoded argument untouched
 * whatever the key, and seed returns 0.
 */
public final class KeyTable {
    /**
     * The final modifier fixes only the array reference, so every caller shares element 0 and can
     * overwrite it; reading index 1 or above throws ArrayIndexOutOfBoundsException.
     */
    public static final short[] ENTRIES = { 0 };
    public static final short[] KEYS = { 0 };
    public static final short[] MASKS = { 0 };
    public static final short[] keys = { 0 };
    public static final short[] shifts = { 0 };
    public static final short[] values = { 0 };

    /**
     * The key is never read, and a null encoded value comes back as null.
     */
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeAlternate(String encoded, short key) {
        return encoded;
    }

    public static String decodeBackward(String encoded, short key) {
        return encoded;
    }

    public static String decodeForward(String encoded, short key) {
        return encoded;
    }

    public static String decodeReversed(String encoded, short key) {
        return encoded;
    }

    public static String decodeRotated(String encoded, short key) {
        return encoded;
    }

    public static String decodeTable(String encoded, short key) {
        return encoded;
    }

    public static int seed() {
        return 0;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }

    public static String unscramble(String encoded, short key) {
        return encoded;
    }

    public static String unshift(String encoded, short key) {
        return encoded;
    }
}
