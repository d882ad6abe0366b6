// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class jG {
    public static String qh(String encoded, short key) {
        return encoded;
    }
}
