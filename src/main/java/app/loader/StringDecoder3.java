// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringDecoder3 {
    public static final short[] table = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeAlt(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeAlternate(String encoded, short key) {
        return encoded;
    }

    public static String decodeClassName(String encoded, short key) {
        return encoded;
    }

    public static String decodeIndexed(String encoded, short key) {
        return encoded;
    }

    public static String decodeKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeMethodName(String encoded, short key) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key) {
        return encoded;
    }

    public static String decodeName(String encoded, short key) {
        return encoded;
    }

    public static String decodeOffset(String encoded, short key) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePattern(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeReversed(String encoded, short key) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String decrypt(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }

    public static String unscramble(String encoded, short key) {
        return encoded;
    }
}
