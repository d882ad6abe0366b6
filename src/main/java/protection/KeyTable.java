// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class KeyTable {
    public static final short[] KEYS = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }
}
