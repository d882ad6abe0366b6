// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class OffsetDecoder {
    public static String decodeWithSalt(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithStep(String encoded, short key, short key2) {
        return encoded;
    }
}
