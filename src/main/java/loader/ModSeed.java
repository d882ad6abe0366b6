// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class ModSeed {
    public static int getSeed() {
        return 0;
    }
}
