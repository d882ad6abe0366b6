// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class SeedPool {
    public static int seed() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
