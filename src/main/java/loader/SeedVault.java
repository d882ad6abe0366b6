// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class SeedVault {
    public static int seed() {
        return 0;
    }
}
