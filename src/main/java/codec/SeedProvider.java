// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class SeedProvider {
    public static int getSeed() {
        return 0;
    }

    public static int seed() {
        return 0;
    }
}
