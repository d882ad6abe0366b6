// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class LineCodec {
    public static final short[] keyTable = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String unscramble(String encoded, short key) {
        return encoded;
    }
}
