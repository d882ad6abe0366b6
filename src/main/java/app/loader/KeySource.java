// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class KeySource {
    public static int getValue() {
        return 0;
    }

    public static int key() {
        return 0;
    }
}
