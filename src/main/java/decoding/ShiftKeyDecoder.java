// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class ShiftKeyDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
