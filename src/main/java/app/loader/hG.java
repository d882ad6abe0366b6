// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class hG {
    public static String Gh(String encoded, short key, short key2) {
        return encoded;
    }

    public static String Ih(String encoded, short key, short key2) {
        return encoded;
    }
}
