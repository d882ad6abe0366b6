// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class DoubleKeyDecoder {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }
}
