// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

/**
 * All seven methods take one short key, ignore it, and return encoded unchanged, so a null input
 * stays null.
 */
public final class TableDecoder {
    /**
     * Each array holds one element. Because final fixes only the reference, any code can overwrite
     * index 0, and every reader sees the change.
     */
    public static final short[] KEY_TABLE = { 0 };
    public static final short[] TABLE = { 0 };
    public static final short[] keys = { 0 };
    public static final short[] table = { 0 };

    /**
     * Callers must cast an int key, such as a literal, to short, because method calls do not
     * narrow.
     */
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeName(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithSeed(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }

    public static String unshift(String encoded, short key) {
        return encoded;
    }
}
