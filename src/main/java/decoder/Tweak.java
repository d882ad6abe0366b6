// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class Tweak {
    public static int value() {
        return 0;
    }
}
