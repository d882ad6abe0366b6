// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class DualKeyDecoder {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeBackward(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeForward(String encoded, short key, short key2) {
        return encoded;
    }
}
