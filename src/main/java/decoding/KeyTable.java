// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class KeyTable {
    public static final short[] KEYS = { 0 };
    public static final short[] VALUES = { 0 };
    public static final short[] keys = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static int get() {
        return 0;
    }
}
