// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class KeyTableDecoder {
    public static final short[] keys = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }
}
