// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ZG {
    public static String Fh(String encoded, short key, short key2) {
        return encoded;
    }

    public static String Lh(String encoded, short key) {
        return encoded;
    }
}
