// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class TextSwapper {
    public static String unswap(String encoded, short key, short key2) {
        return encoded;
    }
}
