// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class ReflectionSeed {
    public static int seed() {
        return 0;
    }
}
