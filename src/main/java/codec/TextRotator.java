// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class TextRotator {
    public static String rewind(String encoded, short key) {
        return encoded;
    }

    public static String unrotate(String encoded, short key, short key2) {
        return encoded;
    }
}
