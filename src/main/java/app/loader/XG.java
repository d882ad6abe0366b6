// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class XG {
    public static String Xh(String encoded, short key) {
        return encoded;
    }

    public static String yh(String encoded, short key) {
        return encoded;
    }
}
