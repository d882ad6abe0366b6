// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class TextShuffler {
    public static String reorder(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unshuffle(String encoded, short key) {
        return encoded;
    }
}
