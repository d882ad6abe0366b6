// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class SaltSeed {
    public static int getSeed() {
        return 0;
    }
}
