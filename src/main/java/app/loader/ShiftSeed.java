// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class ShiftSeed {
    public static int value() {
        return 0;
    }
}
