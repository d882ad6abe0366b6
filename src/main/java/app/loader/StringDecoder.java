// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringDecoder {
    public static final short[] KEYS = { 0 };
    public static final short[] keyTable = { 0 };
    public static final short[] keys = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeAlt(String encoded, short key) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }

    public static String decodeSimple(String encoded, short key) {
        return encoded;
    }

    public static String decodeString(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSuffix(String encoded, short key) {
        return encoded;
    }
}
