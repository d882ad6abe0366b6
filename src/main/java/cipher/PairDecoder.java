// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class PairDecoder {
    public static String decode(String encoded, short first, short second) {
        return encoded;
    }
}
