// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class Launcher {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, short key) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }

    public static int seed() {
        return 0;
    }
}
