// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class KeyRandom {
    public static int nextKey() {
        return 0;
    }
}
