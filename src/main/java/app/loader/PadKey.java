// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class PadKey {
    public static int key() {
        return 0;
    }
}
