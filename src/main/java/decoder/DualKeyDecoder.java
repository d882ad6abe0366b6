// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class DualKeyDecoder {
    public static String decodeKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeTag(String encoded, short key, short key2) {
        return encoded;
    }
}
