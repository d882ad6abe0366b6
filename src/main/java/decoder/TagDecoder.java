// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class TagDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeLogTag(String encoded, short key) {
        return encoded;
    }
}
