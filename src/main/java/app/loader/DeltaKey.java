// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class DeltaKey {
    public static int get() {
        return 0;
    }
}
