// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class WordCodec {
    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unmask(String encoded, short key, short key2) {
        return encoded;
    }
}
