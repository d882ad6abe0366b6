// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class SeedSupplier {
    public static int seed() {
        return 0;
    }
}
