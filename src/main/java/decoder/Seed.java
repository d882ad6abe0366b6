// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class Seed {
    public static int value() {
        return 0;
    }
}
