// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class TableDecoder {
    public static final short[] keyTable = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }
}
