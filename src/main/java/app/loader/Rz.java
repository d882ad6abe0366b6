// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class Rz {
    public static final short[] Vh = { 0 };

    public static String Vh(String encoded, short key) {
        return encoded;
    }

    public static String ih(String encoded, short key) {
        return encoded;
    }

    public static String zh(String encoded, short key) {
        return encoded;
    }
}
