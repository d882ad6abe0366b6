// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringRestorer {
    public static String restore(String encoded, short key) {
        return encoded;
    }
}
