// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class KeyTableDecoder {
    public static final short[] TABLE = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeAlternate(String encoded, short key) {
        return encoded;
    }
}
