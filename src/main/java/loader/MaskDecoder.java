// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class MaskDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
