// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ReflectionHelper2 {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeRotated(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSimple(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static int getSeed() {
        return 0;
    }
}
