// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class MessageDecoder {
    public static String decodeKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeMessage(String encoded, short key, short key2) {
        return encoded;
    }
}
