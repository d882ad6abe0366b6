// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class RandomSource4 {
    public static int nextInt() {
        return 0;
    }
}
