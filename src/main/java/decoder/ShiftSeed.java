// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class ShiftSeed {
    public static int get() {
        return 0;
    }
}
