// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ActivityUtils {
    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }
}
