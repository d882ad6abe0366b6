// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class iG {
    public static String Yh(String encoded, short key) {
        return encoded;
    }

    public static String fh(String encoded, short key, short key2) {
        return encoded;
    }
}
