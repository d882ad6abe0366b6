// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class PairDecoder {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }
}
