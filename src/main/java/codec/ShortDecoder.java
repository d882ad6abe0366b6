// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class ShortDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key) {
        return encoded;
    }
}
