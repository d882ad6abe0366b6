// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class KeyedDecoder {
    public static final short[] KEY = { 0 };
    public static final short[] KEYS = { 0 };
    public static final short[] KEY_TABLE = { 0 };
    public static final short[] keyTable = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }

    public static String unscramble(String encoded, short key) {
        return encoded;
    }
}
