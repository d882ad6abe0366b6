// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

/**
 * Holds six one-element short arrays and three string methods that each return the string they
 * get, ignoring the key.
 */
public final class KeyTable {
    /**
     * Final fixes only the array reference, so any code can still change these elements.
     */
    public static final short[] KEYS = { 0 };
    public static final short[] TABLE = { 0 };
    public static final short[] VALUES = { 0 };
    public static final short[] keys = { 0 };
    public static final short[] shifts = { 0 };
    public static final short[] values = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeAlternate(String encoded, short key) {
        return encoded;
    }

    public static String decodeLabel(String encoded, short key) {
        return encoded;
    }
}
