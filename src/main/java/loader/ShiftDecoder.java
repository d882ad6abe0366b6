// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

/**
 * Every method here returns its encoded argument unchanged and never reads key or key2, so the
 * result equals the input, null included.
 */
public final class ShiftDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithOffset(String encoded, short key, short key2) {
        return encoded;
    }
}
