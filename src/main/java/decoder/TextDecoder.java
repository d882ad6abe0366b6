// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class TextDecoder {
    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key, short key2) {
        return encoded;
    }
}
