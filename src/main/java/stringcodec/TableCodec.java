// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class TableCodec {
    public static final short[] TABLE = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeRotated(String encoded, short key) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }
}
