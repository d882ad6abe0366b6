// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class TableDecoder {
    public static final short[] TABLE = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
