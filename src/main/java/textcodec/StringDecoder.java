// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class StringDecoder {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingleKey(String encoded, short key) {
        return encoded;
    }
}
