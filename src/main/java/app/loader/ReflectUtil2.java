// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ReflectUtil2 {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeString(String encoded, short key) {
        return encoded;
    }

    public static String decodeString(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeString2(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithTriple(String encoded, short key, short key2) {
        return encoded;
    }
}
