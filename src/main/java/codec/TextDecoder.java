// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

/**
 * Every method returns encoded as it is and never reads key or key2, so all five agree for equal
 * input.
 */
public final class TextDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    /**
     * This overload is chosen over decode(String, short) only when a second short is passed.
     */
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
