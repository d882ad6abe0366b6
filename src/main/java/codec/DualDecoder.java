// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class DualDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }
}
