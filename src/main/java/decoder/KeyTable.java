// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

/**
 * Has only static members and never reads KEYS itself.
 */
public final class KeyTable {
    /**
     * Holds a single element, 0.
     */
    public static final short[] KEYS = { 0 };

    /**
     * Returns encoded unchanged and ignores key; the six methods below do the same, so a null
     * input comes back as null.
     */
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeLine(String encoded, short key) {
        return encoded;
    }

    public static String decodeName(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key) {
        return encoded;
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
