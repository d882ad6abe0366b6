// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ReflectUtil {
    public static final short[] SHIFTS = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeForward(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }

    public static String decodeMaskedPair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePaired(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeSingleKey(String encoded, short key) {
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

    public static String reveal(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
