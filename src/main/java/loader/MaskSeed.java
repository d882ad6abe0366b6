// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class MaskSeed {
    public static int get() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
