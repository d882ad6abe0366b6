// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class MaskTable {
    public static final short[] MASK = { 0 };

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }
}
