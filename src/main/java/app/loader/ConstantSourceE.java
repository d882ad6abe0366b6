// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ConstantSourceE {
    public static int nextInt4() {
        return 0;
    }

    public static int seed() {
        return 0;
    }
}
