// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class KeyTable {
    public static final short[] KEY = { 0 };
    public static final short[] KEYS = { 0 };
    public static final short[] MASKS = { 0 };
    public static final short[] VALUES = { 0 };
    public static final short[] keys = { 0 };
    public static final short[] values = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithDoubling(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithMultiplier(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
