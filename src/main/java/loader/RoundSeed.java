// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class RoundSeed {
    public static int getSeed() {
        return 0;
    }
}
