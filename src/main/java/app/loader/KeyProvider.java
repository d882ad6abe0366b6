// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class KeyProvider {
    public static int key() {
        return 0;
    }

    public static int seed() {
        return 0;
    }
}
