// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ShortDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
