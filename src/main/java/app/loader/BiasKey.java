// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class BiasKey {
    public static int key() {
        return 0;
    }
}
