// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class qG {
    public static String gh(String encoded, short key, short key2) {
        return encoded;
    }
}
