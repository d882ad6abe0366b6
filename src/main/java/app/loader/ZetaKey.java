// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ZetaKey {
    public static int get() {
        return 0;
    }
}
