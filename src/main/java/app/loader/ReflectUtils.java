// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ReflectUtils {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeDiff(String encoded, short key) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, short key) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeOffset(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeOneKey(String encoded, short key) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePaired(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeRange(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeRotated(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeTable(String encoded, short key) {
        return encoded;
    }

    public static String decodeTwoKeys(String encoded, short key, short key2) {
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

    public static String decodeWithSeed(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithTwoKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWrapped(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decrypt(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key, short key2) {
        return encoded;
    }
}
