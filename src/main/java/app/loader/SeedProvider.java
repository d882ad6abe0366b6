// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class SeedProvider {
    public static int nextInt() {
        return 0;
    }

    public static int seed() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
