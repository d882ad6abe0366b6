// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class LabelCodec {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String unwrap(String encoded, short key) {
        return encoded;
    }
}
