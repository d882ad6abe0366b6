// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringUnscrambler {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unscramble(String encoded, short key, short key2) {
        return encoded;
    }
}
