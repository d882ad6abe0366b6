// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class KeyCodec {
    public static final short[] KEY = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String restore(String encoded, short key) {
        return encoded;
    }

    public static String unwrap(String encoded, short key) {
        return encoded;
    }
}
