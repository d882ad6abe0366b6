// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class KeyTableDecoder {
    public static final short[] KEYS = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }
}
