// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class xG {
    public static String Wh(String encoded, short key, short key2) {
        return encoded;
    }

    public static String jh(String encoded, short key) {
        return encoded;
    }
}
