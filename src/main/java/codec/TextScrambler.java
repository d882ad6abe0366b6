// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class TextScrambler {
    public static String restore(String encoded, short key) {
        return encoded;
    }

    public static String unscramble(String encoded, short key) {
        return encoded;
    }
}
