// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ShiftProvider {
    public static int seed() {
        return 0;
    }
}
