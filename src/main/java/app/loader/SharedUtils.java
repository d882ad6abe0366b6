// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class SharedUtils {
    public static final short[] TABLE = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeOffset(String encoded, short key) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeSingleKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeString(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeTable(String encoded, short key) {
        return encoded;
    }

    public static String decodeTable(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeTablePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decrypt(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key, short key2) {
        return encoded;
    }
}
