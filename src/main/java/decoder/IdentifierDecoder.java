// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class IdentifierDecoder {
    public static String decodeMixed(String encoded, short key) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }
}
