// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class OffsetKey {
    public static int key() {
        return 0;
    }
}
