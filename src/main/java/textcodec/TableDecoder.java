// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class TableDecoder {
    public static final short[] KEYS = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }
}
