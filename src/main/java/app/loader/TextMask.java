// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class TextMask {
    public static String mask(String encoded, short key) {
        return encoded;
    }
}
