// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class YG {
    public static String Jh(String encoded, short key) {
        return encoded;
    }

    public static String vh(String encoded, short key, short key2) {
        return encoded;
    }
}
