// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

/**
 * Decodes names under one key or two, yet each of its four methods returns the encoded argument
 * itself, so decodeWithKeys(s, a, b) equals decode(s, a) for any s.
 */
public final class NameDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }
}
